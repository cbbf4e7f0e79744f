/*
 * Handles each product id in a purchase: expansion packs are loaded and announced, the ad-free id
 * only posts the message, and any other id is logged as a billing error.
 */
package app.billing

import app.products.ProductIds
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class ProcessSkusCoroutine(
    private val purchase: Purchase,
    private val repositoryRef: BillingRepository,
    private val product: BillingResult?,
) {
    suspend operator fun invoke() {
        purchase.products.forEach { k ->
            val packIndex = ProductIds.expansionNumber(k)
            when {
                packIndex != null -> {
                    // Pack numbers are one above the index, so an index of 0 loads pack 1.
                    repositoryRef.loadPack(packIndex.toInt() + 1)
                    val billingBillingOk = repositoryRef.app.resources.getString(2131951948)
                    repositoryRef.messages.postValue(billingBillingOk)
                }

                k == repositoryRef.app.adFreeSku -> {
                    val billingBillingOk = repositoryRef.app.resources.getString(2131951948)
                    repositoryRef.messages.postValue(billingBillingOk)
                }

                else -> {
                    // The error is logged for this id only, and the loop goes on to the next id.
                    BillingRepository.logBillingError(product!!, "Unexpected product")
                }
            }
        }
        return
    }
}
