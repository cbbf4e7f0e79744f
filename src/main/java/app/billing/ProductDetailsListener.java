package app.billing;

import com.google.android.gms.internal.play_billing.B_2;

import java.util.ArrayList;

import async.Dispatch;
import async.Scopes;
import checks.NullChecks;
import playbilling.DetailsListener;
import results.BillingOutcome;

/**
 * Handles the details reply. Only response code 0 leads to further work; every other code is
 * logged and dropped.
 */
public final class ProductDetailsListener implements DetailsListener
{
	public final BillingRepository repository;
	public final boolean flag;
	
	public ProductDetailsListener(final BillingRepository repository, final boolean flag) {
		this.repository = repository;
		this.flag = flag;
	}
	
	@Override
	public final void onProductDetails(final BillingOutcome billingResult, final ArrayList list) {
		final BillingRepository owner = this.repository;
		NullChecks.requireParameter(owner, "this$0");
		NullChecks.requireParameter(billingResult, "billingResult");
		if (billingResult.responseCode == 0) {
			// The follow-up runs in a new scope on a fresh job and the background dispatcher, so
			// this callback returns without waiting for it.
			Scopes.launch(Scopes.scopeOf(B_2.A(Scopes.newJob(), Dispatch.background)), null, new QueryPurchasesCoroutine(list, owner, flag, null), 3);
			return;
		}
		BillingRepository.logBillingError(billingResult, "Unhandled response: queryProductDetailsAsync");
	}
}
