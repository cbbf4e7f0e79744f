package app.billing

import app.database.execute
import app.products.ProductRecord
import app.purchase.TaskLambda
import app.queries.getsUpdatedPurchases

class QueryPurchasesCoroutine(private val purchases: ArrayList<ProductRecord>?, private val repository: BillingRepository, private val isForced: Boolean) {
    suspend operator fun invoke() {
        // Each product is stored through the purchase DAO before the query runs. purchases must
        // not be null.
        purchases!!.forEach { purchase ->
            val chunk = repository.database.purchaseDao()
            val task = TaskLambda(chunk, 1, purchase)
            execute(chunk.db, task)
        }
        // Loading is flagged when any product has details with a value of zero. The query task
        // gets the same flag.
        val value = purchases!!.any { purchase ->
            purchase.details()?.value == 0L
        }
        repository.loadingState.h(value)
        getsUpdatedPurchases(
            repository.billingClient,
            repository,
            PurchasesQueryTask(
                repository,
                isForced,
                value
            )
        )
        return
    }
}
