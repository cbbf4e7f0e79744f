/*
 * Robolectric tests of the shop screen against the app's billing client: the cards show the
 * products it returns, buying completes nothing, and a purchase whose signature check fails is
 * refused. Each test ends by checking that neither the ad-free state nor any expansion puzzle was
 * unlocked.
 */
package app.billing

import android.view.View
import android.widget.TextView
import app.closeDatabase
import app.io
import app.menu.ShopFragment
import app.waitFor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopScreenTest {
    @After
    fun tearDown() = closeDatabase()

    /**
     * A getter, not a stored value, because closeDatabase clears the repository's instance between
     * tests.
     */
    private val repository get() = BillingRepository.getGameInstance()

    private fun launch(): Pair<ShopActivity, ShopFragment> {
        val activity = Robolectric.buildActivity(ShopActivity::class.java).setup().visible().get()
        waitFor { true }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as ShopFragment
        // Non-empty titles on the last expansion card and the ad-free card mean the product
        // details have been bound.
        waitFor { fragment.binding.title4.text.isNotEmpty() && fragment.binding.noAdsTitle.text.isNotEmpty() }
        return activity to fragment
    }

    /** Nothing was unlocked: no ad-free state and no expansion puzzles. */
    private fun assertNothingUnlocked() {
        // isAdFree suspends, so it runs in runBlocking inside io to stay off the main thread.
        assertFalse(io { runBlocking { repository.isAdFree() } })
        assertEquals(0, io { PuzzleDatabase.INSTANCE.puzzleDao.countActiveExpansionPuzzles() })
    }

    @Test
    fun theCardsShowTheStoresProductsAndBuyingAnswersUnpaid() {
        val (_, fragment) = launch()
        val binding = fragment.binding
        assertEquals("ad_free", binding.noAdsTitle.text)
        assertEquals("In-app product com.cybetro.grid_puzzle.tents.ad_free", binding.noAdsDescription.text)
        assertEquals("Buy €0.99", binding.noAdsButton.text)
        assertEquals(listOf("expansion_1", "expansion_2", "expansion_3", "expansion_4"),
            listOf(binding.title1, binding.title2, binding.title3, binding.title4).map { it.text.toString() })
        assertEquals("In-app product com.cybetro.grid_puzzle.tents.expansion_2", binding.description2.text)
        // Only the first pack is for sale; each later one waits for the one before.
        assertEquals("Buy €0.99", binding.buyButton1.text)
        assertEquals(listOf(true, false), listOf(binding.buyButton1.isEnabled, binding.buyButton2.isEnabled))

        binding.noAdsButton.performClick()
        binding.buyButton1.performClick()
        // One looper pass lets any purchase result reach the screen before the buttons are read.
        waitFor { true }
        // Both buttons still enabled and nothing unlocked show that neither purchase completed.
        assertTrue(binding.noAdsButton.isEnabled && binding.buyButton1.isEnabled)
        assertNothingUnlocked()
    }

    @Test
    fun aPurchaseFailingTheSignatureCheckIsRefusedWithItsMessage() {
        val (activity, _) = launch()
        // The purchase is added straight to the billing client with a signature that does not
        // verify, then queryProducts makes the repository read it.
        BillingClient.addPurchase(Purchase(
            """{"productId":"com.cybetro.grid_puzzle.tents.ad_free","purchaseState":0,"acknowledged":true,"purchaseToken":"token"}""",
            "signature"))
        repository.queryProducts(true)
        val message = activity.getString(R.string.billing_purchase_failed)
        val shown = ArrayList<View>()
        // The refusal is found by its text anywhere in the window, so it is found whatever view
        // shows it.
        waitFor { activity.window.decorView.findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT); shown.isNotEmpty() }
        assertTrue(shown[0] is TextView)
        assertNothingUnlocked()
    }
}
