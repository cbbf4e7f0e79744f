/*
 * Holds the state of a suspended ensurePackLoaded call. On each resume, step stores the value in
 * result and calls ensurePackLoaded(0, this) again.
 */
package app.billing;

import continuations.Resumable;
import coroutines.ContinuationFrame;
import model.PackEntry;

public final class ProductDetailsContinuation extends ContinuationFrame
{
	public Object value;
	public PackEntry pack;
	public int count;
	public Object result;
	public int label;
	public final BillingRepository repository;
	
	public ProductDetailsContinuation(final BillingRepository repository, final Resumable completion) {
		super(completion);
		this.repository = repository;
	}
	
	@Override
	public final Object step(final Object result) {
		this.result = result;
		// Sets the sign bit while keeping the low bits, so label 1 becomes 0x80000001.
		this.label |= 0x80000000;
		return this.repository.ensurePackLoaded(0, this);
	}
}
