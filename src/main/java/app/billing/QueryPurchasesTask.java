/*
 * Sends a product details query through the repository's BillingClient and routes the answer to a
 * ProductDetailsListener, which receives flag unchanged. The chain runs from this task to that
 * listener, then to QueryPurchasesCoroutine on success.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class QueryPurchasesTask implements Function0
{
	public final boolean flag;
	public final QueryProductDetailsParams params;
	public final BillingRepository repository;
	
	public QueryPurchasesTask(final BillingRepository billingRepository, final QueryProductDetailsParams params, final boolean flag) {
		this.flag = flag;
		this.params = params;
		this.repository = billingRepository;
	}
	
	@Override
	public final Object invoke() {
		final BillingRepository owner = this.repository;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		final QueryProductDetailsParams query = this.params;
		Intrinsics.checkNotNullParameter(query, "$params");
		final BillingClient billingClient = owner.billingClient;
		if (billingClient != null) {
			billingClient.queryProductDetailsAsync(query, new ProductDetailsListener(owner, flag));
			return Unit.INSTANCE;
		}
		// An unset billingClient throws UninitializedPropertyAccessException, so the query is
		// never sent.
		Intrinsics.throwUninitializedPropertyAccessException("billingClient");
		throw null;
	}
}
