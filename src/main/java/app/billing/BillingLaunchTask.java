/*
 * Runs one of two Play Billing actions for a BillingRepository, chosen by which constructor built
 * the task: consuming a purchase, or querying one in-app product's details with a callback that
 * carries an activity. invoke casts the shared fields input and payload to the types its mode
 * stored there. It uses the repository's billingClient, which must already be set or the call
 * throws. The consume branch checks the client's state in a fixed order and reports the first
 * failing check through a BillingCallback. The product branch hands its callback straight to the
 * query.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.SG;
import com.google.android.gms.internal.ads.tj;
import com.google.android.gms.internal.play_billing.o_2;

import app.telemetry.BillingCallback;
import checks.NullChecks;
import consume.ConsumeRequest;
import functions.Thunk;
import lang.VoidValue;
import playbilling.Client;
import playbilling.Logs;
import playbilling.ProductQuery;
import playbilling.ProductSpec;
import playbilling.Results;
import results.BillingOutcome;
import tasks.ClientCall;
import util.ViewFinder;

public final class BillingLaunchTask implements Thunk
{
	/**
	 * Set to 0 by the consume constructor and to 1 by the product constructor; invoke treats every
	 * value other than 0 as the product branch.
	 */
	public final int mode;
	/**
	 * Holds the ConsumeRequest in mode 0 and the product id String in mode 1; invoke casts it
	 * according to mode, so the two must stay paired.
	 */
	public final Object input;
	public final BillingRepository repository;
	/**
	 * Holds the Purchase in mode 0 and the Activity in mode 1; in each case it is passed on to the
	 * BillingCallback.
	 */
	public final Object payload;
	
	public BillingLaunchTask(final BillingRepository billingRepository, final ConsumeRequest params, final Purchase purchase) {
		this.mode = 0;
		this.repository = billingRepository;
		this.input = params;
		this.payload = purchase;
	}
	
	public BillingLaunchTask(final String productId, final BillingRepository billingRepository, final Activity activity) {
		this.mode = 1;
		this.input = productId;
		this.repository = billingRepository;
		this.payload = activity;
	}
	
	@Override
	public final Object invoke() {
		switch(mode){
			default:{
				final String productId = (String)this.input;
				NullChecks.requireParameter(productId, "$productId");
				final BillingRepository owner = this.repository;
				NullChecks.requireParameter(owner, "this$0");
				final Activity activity = (Activity)this.payload;
				NullChecks.requireParameter(activity, "$activity");
				// Builds a single product spec from the id with type "inapp" and wraps it in a
				// one-element list. The builder is then copied into the query that is actually
				// sent.
				final tj productBuilder = new tj();
				productBuilder.a = productId;
				productBuilder.b = "inapp";
				final ProductSpec product = productBuilder.a();
				final ProductQuery queryBuilder = new ProductQuery();
				queryBuilder.setProducts(ViewFinder.listOf(product));
				final ProductQuery query = new ProductQuery(queryBuilder);
				final Client billingClient = owner.billingClient;
				// This branch never checks isReady; it only needs billingClient to be non-null,
				// and its BillingCallback is built with 4 and the activity.
				if (billingClient != null) {
					billingClient.queryProductDetails(query, new BillingCallback(owner, 4, activity));
					return VoidValue.INSTANCE;
				}
				// Reached only when billingClient is unset; throwUninitialized is followed by
				// throw null, so this branch never returns normally.
				NullChecks.throwUninitialized("billingClient");
				throw null;
			}
			case 0:{
				final BillingRepository owner = this.repository;
				NullChecks.requireParameter(owner, "this$0");
				final ConsumeRequest params = (ConsumeRequest)this.input;
				NullChecks.requireParameter(params, "$params");
				final Purchase purchase = (Purchase)this.payload;
				NullChecks.requireParameter(purchase, "$purchase");
				final Client client = owner.billingClient;
				if (client == null) {
					NullChecks.throwUninitialized("billingClient");
					throw null;
				}
				// One callback, built with 3 and the purchase, serves every exit below, so each
				// failed check delivers exactly one outcome to it.
				final BillingCallback callback = new BillingCallback(owner, 3, purchase);
				// Checks run in order: ready, then a non-empty token, then consume support, then
				// submission. The first failure is logged through Logs.create and the method
				// returns. For example, a ready client given an empty token logs 26 with
				// Results.emptyToken and never reaches the consumeEnabled check.
				if (!client.isReady()) {
					final BillingOutcome notReady = Results.notReady;
					client.logResult(Logs.create(2, 3, notReady));
					callback.onResult(notReady);
					return VoidValue.INSTANCE;
				}
				if (TextUtils.isEmpty(params.purchaseToken)) {
					o_2.e("BillingClient", "Please provide a valid purchase token.");
					final BillingOutcome emptyToken = Results.emptyToken;
					client.logResult(Logs.create(26, 3, emptyToken));
					callback.onResult(emptyToken);
					return VoidValue.INSTANCE;
				}
				if (!client.consumeEnabled) {
					final BillingOutcome unsupported = Results.unsupported;
					client.logResult(Logs.create(27, 3, unsupported));
					callback.onResult(unsupported);
					return VoidValue.INSTANCE;
				}
				// submit gets the ClientCall, the value 30000L, a second handler built from the
				// same callback, and the client's callback handler. A null return makes this
				// method log and deliver failureResult() itself; otherwise it reports nothing
				// here.
				if (client.submit(new ClientCall(client, params, callback, 8), 30000L, new SG(client, 9, callback), client.callbackHandler()) == null) {
					final BillingOutcome failure = client.failureResult();
					client.logResult(Logs.create(25, 3, failure));
					callback.onResult(failure);
				}
				return VoidValue.INSTANCE;
			}
		}
	}
}
