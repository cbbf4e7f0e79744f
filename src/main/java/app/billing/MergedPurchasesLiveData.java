package app.billing;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;

import java.util.Iterator;
import java.util.Map;

import app.puzzle.SourceObserver;
import collections.EntryIterator;
import collections.IterableMap;
import data.room.QueryLiveData;

/**
 * Merges several live sources. Both ready and items start null, and observers fill them in before
 * any pair is emitted.
 */
public final class MergedPurchasesLiveData extends C_2
{
	public Object ready;
	public Object items;
	public final IterableMap sources;
	
	public MergedPurchasesLiveData() {
		this.sources = new IterableMap();
	}
	
	@Override
	public final void f() {
		final Iterator iterator = this.sources.iterator();
		while (true) {
			final EntryIterator entries = (EntryIterator)iterator;
			if (!entries.hasNext()) {
				break;
			}
			((B_2)((Map.Entry)entries.next()).getValue()).b();
		}
	}
	
	@Override
	public final void g() {
		final Iterator iterator = this.sources.iterator();
		while (true) {
			final EntryIterator entries = (EntryIterator)iterator;
			if (!entries.hasNext()) {
				break;
			}
			final B_2 source = (B_2)((Map.Entry)entries.next()).getValue();
			source.a.i(source);
		}
	}
	
	/**
	 * A null source throws. Adding the same source with the same observer does nothing, and adding
	 * it with a different observer throws. A new source is started at once only while c is above
	 * 0.
	 */
	public final void observe(final QueryLiveData source, final SourceObserver observer) {
		if (source != null) {
			final B_2 added = new B_2(source, observer);
			final Object existing = this.sources.putIfAbsent(source, added);
			if (existing == null || ((B_2)existing).b == observer) {
				if (existing != null) {
					return;
				}
				if (this.c > 0) {
					added.b();
					return;
				}
			}
			else {
				throw new IllegalArgumentException("This source was already added with the different observer");
			}
		}
		else {
			throw new NullPointerException("source cannot be null");
		}
	}
}
