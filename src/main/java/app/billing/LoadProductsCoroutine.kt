package app.billing

import app.products.ProductRecord

class LoadProductsCoroutine(
    private val repository: BillingRepository,
    private val products: List<ProductRecord>?,
    private val useSubscriptions: Boolean,
    private val useInApp: Boolean,
) {
    suspend operator fun invoke() {
        // Owned products are synced before they are processed. products must not be null here.
        BillingRepository.syncOwnedProducts(repository, products!!)
        repository.processPurchases(products!!, useSubscriptions, useInApp)
    }
}
