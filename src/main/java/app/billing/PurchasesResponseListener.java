package app.billing;

import com.google.android.gms.internal.play_billing.B_2;

import java.util.List;

import async.Dispatch;
import async.Scopes;
import checks.NullChecks;
import results.BillingOutcome;

/**
 * Receives owned purchases. The purchases list must be non-null even when the response is an
 * error.
 */
public final class PurchasesResponseListener
{
	public final boolean flag;
	public final BillingRepository repository;
	public final boolean otherFlag;
	
	public PurchasesResponseListener(final BillingRepository repository, final boolean flag, final boolean otherFlag) {
		this.repository = repository;
		this.flag = flag;
		this.otherFlag = otherFlag;
	}
	
	public final void onPurchasesResponse(final BillingOutcome billingResult, final List list) {
		final BillingRepository owner = this.repository;
		NullChecks.requireParameter(owner, "this$0");
		NullChecks.requireParameter(billingResult, "billingResult");
		NullChecks.requireParameter(list, "purchases");
		// Code 0 starts LoadProductsCoroutine on a fresh background scope. Any other code is only
		// logged.
		if (billingResult.responseCode == 0) {
			Scopes.launch(Scopes.scopeOf(B_2.A(Scopes.newJob(), Dispatch.background)), null, new LoadProductsCoroutine(owner, list, flag, otherFlag, null), 3);
			return;
		}
		BillingRepository.logBillingError(billingResult, "Unhandled response: queryPurchasesAsync");
	}
}
