package app.billing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Merges several live sources. Both ready and items start null, and observers fill them in before
 * any pair is emitted.
 */
public final class MergedPurchasesLiveData extends MediatorLiveData
{
	public Object ready;
	public Object items;
	
	/**
	 * A null source throws. Adding the same source with the same observer does nothing, and adding
	 * it with a different observer throws.
	 */
	public final void observe(final LiveData source, final Observer observer) {
		addSource(source, observer);
	}
}
