/*
 * Holds the state of a suspended processPurchases call on one BillingRepository. Each time step
 * runs, it re-enters processPurchases with null, false, false and itself.
 */
package app.billing;

import java.util.Iterator;
import java.util.List;

import continuations.Resumable;
import coroutines.ContinuationFrame;

public final class PurchaseFlowContinuation extends ContinuationFrame
{
	public BillingRepository owner;
	public List list;
	public Iterator iterator;
	public Object current;
	public String text;
	public boolean flag;
	public boolean otherFlag;
	public Object result;
	public int label;
	public final BillingRepository repository;
	
	public PurchaseFlowContinuation(final BillingRepository repository, final Resumable completion) {
		super(completion);
		this.repository = repository;
	}
	
	@Override
	public final Object step(final Object result) {
		this.result = result;
		// label keeps its low bits and gains the sign bit, so 3 becomes 0x80000003 before the
		// re-entry.
		this.label |= Integer.MIN_VALUE;
		return this.repository.processPurchases(null, false, false, this);
	}
}
