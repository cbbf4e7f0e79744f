/*
 * Resumes a suspended hasAdsRemoved call: step keeps the resumed value in result, sets the sign
 * bit of label, and calls hasAdsRemoved with this frame.
 */
package app.billing;

import continuations.Resumable;
import coroutines.ContinuationFrame;

public final class PurchasesContinuation extends ContinuationFrame
{
	public Object value;
	public Object result;
	public int label;
	public final BillingRepository repository;
	
	public PurchasesContinuation(final BillingRepository repository, final Resumable completion) {
		super(completion);
		this.repository = repository;
	}
	
	@Override
	public final Object step(final Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.repository.hasAdsRemoved(this);
	}
}
