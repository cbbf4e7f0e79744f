/*
 * Asks the repository's billingClient to run a purchases query and routes each outcome to a
 * PurchasesResponseListener built with this task's two flags. When the client is not ready, or
 * submit returns null, the task logs the outcome with 9 as the second argument to Logs.create. It
 * then calls the listener itself with that outcome and h_2.e as the list. A successful submission
 * leaves the response to the submitted call.
 */
package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.SG;
import com.google.android.gms.internal.play_billing.c_2;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.h_2;
import com.google.android.gms.internal.play_billing.o_2;

import checks.NullChecks;
import functions.Thunk;
import lang.VoidValue;
import playbilling.Client;
import playbilling.Logs;
import playbilling.Results;
import results.BillingOutcome;
import tasks.ClientCall;

public final class PurchasesQueryTask implements Thunk
{
	public final boolean flag;
	public final BillingRepository repository;
	public final boolean otherFlag;
	
	public PurchasesQueryTask(final BillingRepository repository, final boolean flag, final boolean otherFlag) {
		this.repository = repository;
		this.flag = flag;
		this.otherFlag = otherFlag;
	}
	
	@Override
	public final Object invoke() {
		final BillingRepository owner = this.repository;
		NullChecks.requireParameter(owner, "this$0");
		final Client billingClient = owner.billingClient;
		if (billingClient != null) {
			// One listener serves every branch below, so each early exit delivers exactly one
			// response to it.
			final PurchasesResponseListener listener = new PurchasesResponseListener(owner, flag, otherFlag);
			if (!billingClient.isReady()) {
				final BillingOutcome notReady = Results.notReady;
				billingClient.logResult(Logs.create(2, 9, notReady));
				final c_2 ignored = e_2.b;
				listener.onPurchasesResponse(notReady, h_2.e);
			}
			else if (TextUtils.isEmpty("inapp")) {
				o_2.e("BillingClient", "Please provide a valid product type.");
				final BillingOutcome emptyProductType = Results.emptyProductType;
				billingClient.logResult(Logs.create(50, 9, emptyProductType));
				final c_2 ignored = e_2.b;
				listener.onPurchasesResponse(emptyProductType, h_2.e);
			}
			else if (billingClient.submit(new ClientCall(billingClient, listener), 30000L, new SG(billingClient, 6, listener), billingClient.callbackHandler()) == null) {
				final BillingOutcome failure = billingClient.failureResult();
				billingClient.logResult(Logs.create(25, 9, failure));
				final c_2 ignored = e_2.b;
				listener.onPurchasesResponse(failure, h_2.e);
			}
			return VoidValue.INSTANCE;
		}
		// An unset billingClient throws instead of reporting through the listener.
		NullChecks.throwUninitialized("billingClient");
		throw null;
	}
}
