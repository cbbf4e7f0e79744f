/*
 * Stores every product detail in its own Room transaction, posts whether any one-time offer is
 * free, then queries in-app purchases and hands the result to PurchasesResponseListener with the
 * forced flag and that free flag.
 */
package app.billing

import androidx.room.withTransaction
import app.connection.BillingConnection
import app.purchase.TaskLambda
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope

class QueryPurchasesCoroutine(private val purchases: ArrayList<ProductDetails>?, private val repository: BillingRepository, private val isForced: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        purchases!!.forEach { purchase ->
            val chunk = repository.database.skuDao()
            val task = TaskLambda(chunk, 1, purchase)
            // withTransaction calls the block with the transaction's continuation, which
            // TaskLambda kind 1 reads to run storeProduct.
            chunk.roomDatabase.withTransaction(task as suspend () -> Any?)
        }
        val value = purchases!!.any { purchase ->
            purchase.oneTimePurchaseOfferDetails?.priceAmountMicros == 0L
        }
        repository.loadingState.postValue(value)
        BillingConnection.execute(repository.billingClient, repository) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            repository.billingClient.queryPurchasesAsync(params) { result, list ->
                PurchasesResponseListener(repository, isForced, value).onPurchasesResponse(result, list)
            }
        }
        return
    }
}
