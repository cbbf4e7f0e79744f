/*
 * Holds the state of a suspended checkProductPurchases call on one BillingRepository and re-enters
 * that method each time it is resumed.
 */
package app.billing;

import java.util.List;

import continuations.Resumable;
import coroutines.ContinuationFrame;

public final class InitContinuation extends ContinuationFrame
{
	public BillingRepository owner;
	public List list;
	public boolean flag;
	public Object result;
	public int label;
	public final BillingRepository repository;
	
	public InitContinuation(final BillingRepository repository, final Resumable completion) {
		super(completion);
		this.repository = repository;
	}
	
	@Override
	public final Object step(final Object result) {
		this.result = result;
		// Keeps the low bits and adds the sign bit, so label 2 becomes 0x80000002 before the
		// re-entry with null, false and this frame.
		this.label |= Integer.MIN_VALUE;
		return this.repository.checkProductPurchases(null, false, this);
	}
}
