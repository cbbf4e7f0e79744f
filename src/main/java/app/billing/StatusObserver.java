package app.billing;

import app.purchase.PurchaseEntry;
import checks.NullChecks;
import functions.Mapper;
import lang.ValuePair;
import lang.VoidValue;

/**
 * Same pairing as ProductsObserver, but both halves are PurchaseEntry values. The pair is always
 * built as (items, ready), whichever side arrives last.
 */
public final class StatusObserver implements Mapper
{
	public final int mode;
	public final MergedPurchasesLiveData liveData;
	
	public StatusObserver(final MergedPurchasesLiveData liveData, final int mode) {
		this.mode = mode;
		this.liveData = liveData;
	}
	
	@Override
	public final Object invoke(final Object o) {
		final PurchaseEntry entry = (PurchaseEntry)o;
		switch(this.mode){
			default:{
				final MergedPurchasesLiveData target = this.liveData;
				NullChecks.requireParameter(target, "this$0");
				target.ready = entry;
				final PurchaseEntry items = (PurchaseEntry)target.items;
				if (items != null) {
					target.j(new ValuePair(items, entry));
				}
				return VoidValue.INSTANCE;
			}
			case 0:{
				final MergedPurchasesLiveData target = this.liveData;
				NullChecks.requireParameter(target, "this$0");
				// Mode 0 fills the first half of the pair; the other mode fills the second.
				target.items = entry;
				final PurchaseEntry ready = (PurchaseEntry)target.ready;
				if (ready != null) {
					target.j(new ValuePair(entry, ready));
				}
				return VoidValue.INSTANCE;
			}
		}
	}
}
