/*
 * Receives a product details response. On response code 0 it hands a copy of the product list, the
 * repository and flag to QueryPurchasesCoroutine. Any other code goes to
 * BillingRepository.logBillingError with a fixed message.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class ProductDetailsListener implements ProductDetailsResponseListener
{
	public final BillingRepository repository;
	public final boolean flag;
	
	public ProductDetailsListener(final BillingRepository repository, final boolean flag) {
		this.repository = repository;
		this.flag = flag;
	}
	
	@Override
	public final void onProductDetailsResponse(final BillingResult billingResult, final List<ProductDetails> list) {
		final BillingRepository owner = this.repository;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");
		if (billingResult.getResponseCode() == 0) {
			// Each success starts a fresh scope on the IO dispatcher whose Job has no parent, so
			// the work leaves the callback thread and is not cancelled with any other job. The new
			// ArrayList gives the coroutine its own list.
			BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE,
					CoroutineStart.DEFAULT, new QueryPurchasesCoroutine(new ArrayList<>(list), owner, flag));
			return;
		}
		BillingRepository.logBillingError(billingResult, "Unhandled response: queryProductDetailsAsync");
	}
}
