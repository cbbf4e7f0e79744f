/*
 * Processes the given purchases again through the repository with both unlock and skipFirstPack
 * set to false.
 */
package app.billing

import com.android.billingclient.api.Purchase

class RefreshProductsCoroutine(
    private val repository: BillingRepository,
    private val products: List<Purchase>,
) {
    suspend operator fun invoke() {
        repository.processPurchases(
            products,
            unlock = false,
            skipFirstPack = false
        )
    }
}
