/*
 * Handles the result of a purchases query. Response code 0 launches LoadProductsCoroutine with the
 * repository, the purchase list and both flags on a new IO scope. Any other code is logged through
 * BillingRepository.logBillingError.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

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
	
	public final void onPurchasesResponse(final BillingResult billingResult, final List list) {
		final BillingRepository owner = this.repository;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		Intrinsics.checkNotNullParameter(billingResult, "billingResult");
		// The list must be non-null even on failure; PurchasesQueryTask passes h_2.e for it on its
		// error paths.
		Intrinsics.checkNotNullParameter(list, "purchases");
		if (billingResult.getResponseCode() == 0) {
			// Unlike ProductDetailsListener, this passes the list without copying, so the
			// coroutine shares the caller's list object.
			BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE,
					CoroutineStart.DEFAULT, new LoadProductsCoroutine(owner, list, flag, otherFlag));
			return;
		}
		BillingRepository.logBillingError(billingResult, "Unhandled response: queryPurchasesAsync");
	}
}
