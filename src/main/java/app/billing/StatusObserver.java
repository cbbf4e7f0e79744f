/*
 * Joins two Purchase2 sources into one MergedPurchasesLiveData: mode 0 fills items and any other
 * mode fills ready. Each later update on either side emits a fresh pair.
 */
package app.billing;

import app.purchase.Purchase2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Same pairing as ProductsObserver, but both halves are Purchase2 values. The pair is always
 * built as (items, ready), whichever side arrives last.
 */
public final class StatusObserver implements Function1
{
	public final int mode;
	public final MergedPurchasesLiveData liveData;
	
	public StatusObserver(final MergedPurchasesLiveData liveData, final int mode) {
		this.mode = mode;
		this.liveData = liveData;
	}
	
	@Override
	public final Object invoke(final Object o) {
		final Purchase2 entry = (Purchase2)o;
		switch(this.mode){
			default:{
				final MergedPurchasesLiveData target = this.liveData;
				Intrinsics.checkNotNullParameter(target, "this$0");
				// Neither half is ever cleared here, so once both are set every further update
				// emits. setValue must be called on the main thread, so both modes must run there.
				target.ready = entry;
				final Purchase2 items = (Purchase2)target.items;
				if (items != null) {
					target.setValue(new Pair(items, entry));
				}
				return Unit.INSTANCE;
			}
			case 0:{
				final MergedPurchasesLiveData target = this.liveData;
				Intrinsics.checkNotNullParameter(target, "this$0");
				target.items = entry;
				final Purchase2 ready = (Purchase2)target.ready;
				if (ready != null) {
					target.setValue(new Pair(entry, ready));
				}
				return Unit.INSTANCE;
			}
		}
	}
}
