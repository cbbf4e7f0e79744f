/*
 * Resumes a suspended BillingRepository.syncOwnedProducts call. step stores the result, sets the
 * sign bit of label, and calls the static method with the saved repository, null and this frame.
 */
package app.billing;

import app.purchase.PurchaseEntry;
import continuations.Resumable;
import coroutines.ContinuationFrame;

public final class QueryContinuation extends ContinuationFrame
{
	public BillingRepository owner;
	public Object value;
	public PurchaseEntry purchase;
	public Object result;
	public int label;
	public final BillingRepository repository;
	
	public QueryContinuation(final BillingRepository repository, final Resumable completion) {
		super(completion);
		this.repository = repository;
	}
	
	@Override
	public final Object step(final Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return BillingRepository.syncOwnedProducts(this.repository, null, this);
	}
}
