package app.billing

import app.products.ProductRecord

class RefreshProductsCoroutine(
    private val repository: BillingRepository,
    private val products: List<ProductRecord>,
) {
    suspend operator fun invoke() {
        // Reprocesses the products with unacknowledged purchases left out and nothing
        // acknowledged.
        repository.processPurchases(
            products,
            includeUnacknowledged = false,
            acknowledge = false
        )
    }
}
