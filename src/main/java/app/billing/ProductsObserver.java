/*
 * Merges two sources into one MergedPurchasesLiveData: mode 0 receives the item list and any other
 * mode receives a count. Each call stores its half on the live data and emits Pair(items, count >
 * 0) once both halves have arrived.
 */
package app.billing;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProductsObserver implements Function1
{
	public final int mode;
	public final MergedPurchasesLiveData liveData;
	
	public ProductsObserver(final MergedPurchasesLiveData liveData, final int mode) {
		this.mode = mode;
		this.liveData = liveData;
	}
	
	@Override
	public final Object invoke(final Object o) {
		switch(this.mode){
			default:{
				final Integer count = (Integer)o;
				final MergedPurchasesLiveData target = this.liveData;
				Intrinsics.checkNotNullParameter(target, "this$0");
				// Only whether the count is positive is kept: 3 stores true, while 0 or -1 store
				// false. A pair is emitted only if a list arrived earlier.
				target.ready = count > 0;
				final List list = (List)target.items;
				if (list != null) {
					target.setValue(new Pair(list, count > 0));
				}
				return Unit.INSTANCE;
			}
			case 0:{
				final List items = (List)o;
				final MergedPurchasesLiveData target = this.liveData;
				Intrinsics.checkNotNullParameter(target, "this$0");
				target.items = items;
				final Boolean ready = (Boolean)target.ready;
				if (ready != null) {
					target.setValue(new Pair(items, ready));
				}
				return Unit.INSTANCE;
			}
		}
	}
}
