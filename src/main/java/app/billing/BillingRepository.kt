/*
 * Keeps the app's product and purchase records in step with Google Play billing and unlocks or
 * locks puzzle packs to match. One shared repository is created by getInstance together with its
 * billing client, for which it is the listener. When setup succeeds, it fetches product details
 * and stores them, then fetches owned purchases, reverts stored ones no longer owned, and
 * processes the rest. Each purchase's signature is checked before it is stored. Room DAOs for SKUs
 * and puzzles hold the shared state, which reaches observers through the LiveData built in init.
 */
package app.billing

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.room.Room
import app.connection.BillingConnection
import app.products.ProductIds
import app.purchase.Purchase2
import app.puzzle.LambdaObserver
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.tents.TentsApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class BillingRepository(val app: TentsApp) : BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Assigned by getInstance right after construction, so connect, the queries and the purchase
     * flow only work on an instance made there.
     */
    lateinit var billingClient: BillingClient

    /**
     * Reuses the process-wide database when it exists; otherwise it checks again under the class
     * lock so that only one Room instance is built and published to INSTANCE. A schema change
     * without a migration rebuilds the tables, and the stored rows are lost until the product and
     * purchase queries write them again.
     */
    val database: BillingDatabase = BillingDatabase.INSTANCE ?: synchronized(BillingDatabase::class.java) {
        BillingDatabase.INSTANCE ?: Room.databaseBuilder(
            app.applicationContext,
            BillingDatabase::class.java,
            "db_billing"
        )
            .fallbackToDestructiveMigration()
            .build()
            .also { BillingDatabase.INSTANCE = it }
    }

    /**
     * LiveData for communicating application messages to any interested observers.
     */
    val messages = MutableLiveData<String?>()

    val loadingState = MutableLiveData(false)

    val expansions: MediatorLiveData<List<Purchase2>>

    /** The ad-free product's row paired with the older ads product's, once both are known. */
    val adFree: MergedPurchasesLiveData

    /** Whether the ad-free product is known to the store, and whether the player owns either. */
    val gameStates by lazy {
        adFree.map { pair ->
            val (adFreeSku, adsSku) = pair as Pair<*, *>
            // The first value is true when the ad-free row exists; the second is true when
            // isNotPending holds for either row. For example, a pending ad-free row paired with an
            // owned ads row gives (true, true).
            Pair(adFreeSku != null, (adFreeSku as Purchase2).isNotPending() || (adsSku as Purchase2).isNotPending())
        }
    }

    init {
        // These three DAO sources are read once and stay subscribed for the repository's life
        // through the mediator and the merged LiveData.
        val expansionSkus = database.skuDao().observeExpansions()
        val adFreeSku = database.skuDao().observeAdFree()
        val adsSku = database.skuDao().observeAds()
        expansions = MediatorLiveData<List<Purchase2>>().apply {
            addSource(expansionSkus) { value = it }
            // Reassigning the current value re-notifies observers whenever the packs change,
            // without changing the SKU list; before the list is known there is nothing to repeat.
            addSource(PuzzleDatabase.INSTANCE.puzzleDao.progressStatistics) { if (value != null) value = value }
        }
        adFree = MergedPurchasesLiveData().apply {
            // The ad-free source is passed index 0 and the ads source index 1; gameStates reads
            // the merged pair as ad-free first, ads second.
            observe(adFreeSku, LambdaObserver(0, StatusObserver(this, 0)))
            observe(adsSku, LambdaObserver(0, StatusObserver(this, 1)))
        }
    }

    /**
     * Connect to the Google Play billing system.
     */
    fun connect() {
        // The outcome arrives in onBillingSetupFinished on this object, which then queries
        // products and restores purchases.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    /**
     * Request the product details of all known SKUs from Google Play.
     */
    fun queryProducts(restorePurchases: Boolean) {
        // The older ads id is built by joining prefix, name and suffix with dots, so "p", "n" and
        // "s" give "p.n.s". Every id is queried as a one-time in-app product.
        val productIds = listOf(
            app.adFreeSku,
            app.skuPrefix + "." + app.skuName + "." + app.adsSuffix,
            *app.expansionSkus
        )
        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        BillingConnection.execute(billingClient, this) {
            billingClient.queryProductDetailsAsync(params) { result, details ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    logBillingError(result, "queryProductDetailsAsync")
                } else CoroutineScope(Job() + Dispatchers.IO).launch {
                    // The products are stored first, so that purchases find their rows.
                    details.forEach { database.skuDao().storeProduct(it) }
                    // Without restorePurchases only the product rows are refreshed and owned
                    // purchases are left as stored.
                    if (!restorePurchases) return@launch
                    val purchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    billingClient.queryPurchasesAsync(purchasesParams) { purchasesResult, purchases ->
                        // An error answers with no purchases, which must not revert the stored ones.
                        if (purchasesResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            logBillingError(purchasesResult, "queryPurchasesAsync")
                        } else CoroutineScope(Job() + Dispatchers.IO).launch {
                            // Rows for products absent from the owned list are reverted first. The
                            // owned ones are then processed with skipFirstPack true, so pack 1 is
                            // loaded only when an active expansion pack is incomplete.
                            checkLifetimePurchaseHistory(purchases)
                            processPurchases(purchases, true, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes sure the puzzles of a pack are stored and marks the pack as active.
     */
    suspend fun loadPack(pack: Int) {
        // For example, with packSize 100, pack 2 is checked over the puzzle indices from 200 to
        // 300.
        val packSize = app.packSize
        val first = pack * packSize
        val count = PuzzleDatabase.INSTANCE.puzzleDao.countInPackRange(first, first + packSize)
        // The puzzles are loaded and inserted only when fewer than puzzlesPerPack are stored; the
        // pack is marked active in either case.
        if (count < app.puzzlesPerPack) {
            val puzzles = app.loadPuzzles(pack)
            PuzzleDatabase.INSTANCE.puzzleDao.insertPuzzles(puzzles)
        }
        setPackActive(pack, true)
    }

    suspend fun isAdFree(): Boolean {
        val adFreeSku = database.skuDao().getAdFree()
        val adsSku = database.skuDao().getAds()
        if (adFreeSku != null) {
            // An ad-free row whose acknowledged is true or false counts as ad-free whatever its
            // state. Only a null acknowledged falls through to the older ads row, which counts
            // when it is not pending.
            when (adFreeSku.acknowledged) {
                true, false -> return true
                null -> Unit
            }
        }
        return adsSku != null && adsSku.isNotPending()
    }

    /**
     * Loads the basic pack and, when owned products or an incomplete expansion call for it,
     * the first pack as well.
     */
    suspend fun unlockPacks(productIds: List<String>, skipFirstPack: Boolean) {
        // The basic pack 0 is loaded on every call, whatever products are owned.
        loadPack(0)
        val activeCount = PuzzleDatabase.INSTANCE.puzzleDao.countActiveExpansionPuzzles()
        // With puzzlesPerPack 50, an active count of 20 is incomplete, while 0 or 50 is not.
        val incomplete = activeCount > 0 && activeCount < app.puzzlesPerPack
        val unlocksFirstPack = productIds.any {
            ProductIds.expansionRegex.matches(it) || ProductIds.adFreeRegex.matches(it)
        }
        // && binds tighter than ||, so this reads (unlocksFirstPack && !skipFirstPack) ||
        // incomplete.
        if (unlocksFirstPack && !skipFirstPack || incomplete) {
            loadPack(1)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                BillingConnection.state.set(1)
                // Each successful setup refreshes products and restores purchases.
                queryProducts(true)
            }
            // When billing is unavailable nothing is queried, and the stored rows stay as they
            // are.
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> Unit
            else -> logBillingError(
                billingResult,
                "Unhandled response: onBillingSetupFinished"
            )
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        // Purchases from the flow are processed with skipFirstPack false, so an
                        // acknowledged expansion or ad-free id also loads pack 1.
                        processPurchases(purchases, true, false)
                    }
                }
            }
            // A cancelled flow and an already owned item are ignored without a message.
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Unit
            else -> logBillingError(billingResult, "Unhandled result")
        }
    }

    /**
     * Verifies each purchase, stores it and unlocks the packs of acknowledged purchases.
     * Unacknowledged purchases are acknowledged with Google Play.
     */
    suspend fun processPurchases(purchases: List<Purchase>, unlock: Boolean, skipFirstPack: Boolean) {
        val productIds = ArrayList<String>()
        for (purchase in purchases) {
            // A purchase that fails verification is not stored; the user gets a message through
            // messages and the loop goes on.
            if (!verifyPurchase(app.base64PublicKey, purchase.originalJson, purchase.signature)) {
                messages.postValue(app.resources.getString(2131951944))
                continue
            }
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // Purchased rows are written whether or not they are acknowledged, but only
                    // acknowledged ones load packs here.
                    database.skuDao().updatePurchase(purchase)
                    if (purchase.isAcknowledged) {
                        for (productId in purchase.products) {
                            // Expansion number k loads pack k + 1, because pack 0 is the basic
                            // pack. Ids that are not expansions still count for unlockPacks.
                            ProductIds.expansionNumber(productId)?.let { loadPack(it + 1) }
                            productIds.add(productId)
                        }
                    } else {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        BillingConnection.execute(billingClient, this) {
                            // Acknowledgement runs asynchronously; on success this purchase is
                            // processed again in a new IO coroutine, and on failure only a log
                            // entry is written.
                            billingClient.acknowledgePurchase(params) { result ->
                                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                    CoroutineScope(Job() + Dispatchers.IO).launch {
                                        processPurchases(listOf(purchase), true, false)
                                    }
                                } else {
                                    logBillingError(result, "acknowledgePurchase")
                                }
                            }
                        }
                    }
                }
                // Pending purchases are stored but unlock nothing. Any other state is skipped.
                Purchase.PurchaseState.PENDING -> database.skuDao().updatePurchase(purchase)
            }
        }
        // Unlocking runs once, after the loop, with the ids of every acknowledged purchase.
        if (unlock) {
            unlockPacks(productIds, skipFirstPack)
        }
    }

    /**
     * Launches the in-app purchase flow into Google Play from a product entity.
     */
    fun launchPurchaseFlow(activity: Activity, productEntity: Purchase2) {
        // The older ads product is not in this list, so require throws IllegalArgumentException
        // for it or for any unknown SKU.
        val purchasable = listOf(app.adFreeSku, *app.expansionSkus)
        val sku = productEntity.sku
        require(sku in purchasable)
        BillingConnection.execute(billingClient, this) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(product))
                .build()
            // The details are fetched again because the flow needs a ProductDetails object for the
            // one product.
            billingClient.queryProductDetailsAsync(params) { result, detailsList ->
                val details = detailsList.firstOrNull()
                // An OK result with an empty list is logged the same way as an error.
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                    logBillingError(result, "queryProductDetailsAsync")
                } else {
                    val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .build()
                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(productParams))
                        .build()
                    // The outcome of the purchase comes back through onPurchasesUpdated.
                    billingClient.launchBillingFlow(activity, flowParams)
                }
            }
        }
    }

    /**
     * Once the app has queried all the in-app purchases which the user owns, locally kept
     * purchases that are no longer owned are reverted.
     *
     * 1. Query the database for all locally-kept purchases
     * 2. From this list, filter out any purchases that are shown in the list of owned items
     * 3. Deactivate the packs the remaining purchases unlocked
     * 4. Reset the stored purchase
     */
    suspend fun checkLifetimePurchaseHistory(purchaseList: List<Purchase>) {
        // The ids are flattened because one purchase can carry several products.
        val ownedIds = purchaseList.flatMap { it.products }.toSet()
        // For example, stored rows for "a" and "b" with only "a" owned leave "b" as stale.
        val stale = database.skuDao().getPurchasedSkus().filter { it.sku !in ownedIds }
        for (entity in stale) {
            // Pending rows never unlocked a pack, so they are only reset.
            if (entity.isNotPending()) {
                ProductIds.expansionNumber(entity.sku)?.let {
                    setPackActive(it + 1, false)
                }
                if (ProductIds.adFreeRegex.matches(entity.sku)) {
                    // Ad-free unlocks pack 1, so losing it deactivates pack 1, as does losing
                    // expansion 0.
                    setPackActive(1, false)
                }
            }
            database.skuDao().resetPurchase(entity)
        }
    }

    /** Marks the rows of a pack, by their puzzle indices, active or not. */
    private fun setPackActive(pack: Int, active: Boolean) {
        // Pack 2 with packSize 100 covers the indices from 200 to 300.
        PuzzleDatabase.INSTANCE.puzzleDao.setPackActive(active, pack * app.packSize, (pack + 1) * app.packSize)
    }

    companion object {
        private const val TAG = "BillingRepo"

        private const val SECURITY_TAG = "IABUtil/Security"

        @Volatile
        @JvmField
        var instance: BillingRepository? = null

        /**
         * The one repository, made with its billing client when the app starts. The instance is
         * checked again under the lock so that two racing callers create only one. A null
         * application fails only when no instance exists yet.
         */
        @JvmStatic
        fun getInstance(tentsApp: TentsApp?): BillingRepository = instance ?: synchronized(this) {
            // A null application reaches requireNotNull only when no instance exists yet, and then
            // it throws IllegalArgumentException.
            instance ?: BillingRepository(requireNotNull(tentsApp) { "Application cannot be null" }).also {
                // The client is built after the repository so it can be the purchases listener.
                // Pending purchases must be enabled for PENDING states to be delivered.
                it.billingClient = BillingClient.newBuilder(tentsApp).setListener(it).enablePendingPurchases().build()
                instance = it
            }
        }

        /**
         * Passing null works only after getInstance has been given the application; before that it
         * throws.
         */
        @JvmStatic
        fun getGameInstance() = getInstance(null)

        /**
         * "Human readable" logging is good.
         */
        @JvmStatic
        fun logBillingError(billingResult: BillingResult, message: String) {
            // Writes the caller's label, the numeric response code in parentheses, then the
            // library's debug message.
            Log.w(TAG, "$message (${billingResult.responseCode}) ${billingResult.debugMessage}")
        }

        /**
         * Verify that the purchase was signed correctly for this developer's public key.
         */
        private fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
            // Any empty key, data or signature makes verification fail.
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
                Log.w(SECURITY_TAG, "Purchase verification failed: missing data.")
                return false
            }
            val key: PublicKey = try {
                val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
                // The key is a base64 X.509-encoded RSA public key.
                KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeySpecException) {
                val message = "Invalid key specification: $e"
                Log.w(SECURITY_TAG, message)
                // A malformed key throws IOException instead of returning false, and this
                // propagates out of processPurchases.
                throw IOException(message)
            }
            val signatureBytes = try {
                // A signature that is not valid base64 fails verification without an exception.
                Base64.decode(signature, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Log.w(SECURITY_TAG, "Base64 decoding failed.")
                return false
            }
            try {
                // The signature is checked with SHA1withRSA over the UTF-8 bytes of the purchase's
                // original JSON.
                val verifier = Signature.getInstance("SHA1withRSA")
                verifier.initVerify(key)
                verifier.update(signedData.toByteArray(Charsets.UTF_8))
                if (!verifier.verify(signatureBytes)) {
                    Log.w(SECURITY_TAG, "Signature verification failed...")
                    return false
                }
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeyException) {
                Log.w(SECURITY_TAG, "Invalid key specification.")
                return false
            } catch (e: SignatureException) {
                Log.w(SECURITY_TAG, "Signature exception.")
                return false
            }
            return true
        }
    }
}
