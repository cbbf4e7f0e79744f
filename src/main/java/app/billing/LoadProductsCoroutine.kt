/*
 * Checks the lifetime purchase history, then processes the same purchases using the subscription
 * and in-app flags.
 */
package app.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

class LoadProductsCoroutine(
    private val repository: BillingRepository,
    private val products: List<Purchase>?,
    private val useSubscriptions: Boolean,
    private val useInApp: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null products list throws here, before either repository call runs.
        repository.checkLifetimePurchaseHistory(products!!)
        repository.processPurchases(products!!, useSubscriptions, useInApp)
    }
}
