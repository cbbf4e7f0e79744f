package app.billing

import app.packs.PackSkus
import app.reporting.Reporter
import com.android.billingclient.api.Purchase

class ProcessSkusCoroutine(
    private val purchase: Purchase,
    private val repositoryRef: BillingRepository,
    private val product: Reporter?,
) {
    suspend operator fun invoke() {
        // Each product id in the purchase is handled on its own. Pack ids and the ad-free key both
        // show the same success message.
        purchase.a().forEach { k ->
            val packIndex = PackSkus.packIndexOf(k)
            when {
                packIndex != null -> {
                    // Pack indexes start at zero but pack numbers start at one, so index 0 loads
                    // pack 1.
                    repositoryRef.ensurePackLoaded(packIndex.toInt() + 1)
                    val billingBillingOk = repositoryRef.app.resources.getString(2131951948)
                    repositoryRef.messages.h(billingBillingOk)
                }

                k == repositoryRef.app.adFreeKey -> {
                    val billingBillingOk = repositoryRef.app.resources.getString(2131951948)
                    repositoryRef.messages.h(billingBillingOk)
                }

                else -> {
                    // Any other id is logged as an error. product must be non-null here, or this
                    // throws.
                    BillingRepository.logBillingError(product!!, "Unexpected product")
                }
            }
        }
        return
    }
}
