package app.billing;

import checks.NullChecks;
import functions.Thunk;
import lang.VoidValue;
import playbilling.Client;
import playbilling.ProductQuery;

/**
 * Starts a product-details query for the given ProductQuery. The flag is not used here; it is
 * passed unchanged to ProductDetailsListener.
 */
public final class QueryPurchasesTask implements Thunk
{
	public final boolean flag;
	public final ProductQuery params;
	public final BillingRepository repository;
	
	public QueryPurchasesTask(final BillingRepository billingRepository, final ProductQuery params, final boolean flag) {
		this.flag = flag;
		this.params = params;
		this.repository = billingRepository;
	}
	
	@Override
	public final Object invoke() {
		final BillingRepository owner = this.repository;
		NullChecks.requireParameter(owner, "this$0");
		final ProductQuery query = this.params;
		NullChecks.requireParameter(query, "$params");
		final Client billingClient = owner.billingClient;
		if (billingClient != null) {
			billingClient.queryProductDetails(query, new ProductDetailsListener(owner, flag));
			return VoidValue.INSTANCE;
		}
		// A missing billingClient means the repository was used before its client was set.
		NullChecks.throwUninitialized("billingClient");
		throw null;
	}
}
