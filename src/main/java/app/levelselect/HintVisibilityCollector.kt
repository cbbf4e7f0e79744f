/*
 * Reads the ad-free flag of the billing game instance, then posts a HintAccessibilityUpdate
 * carrying that flag to the activity's UI thread. It runs as a suspend block that takes a
 * coroutine scope.
 */
package app.levelselect

import app.billing.BillingRepository
import app.ui.accessibility.HintAccessibilityUpdate
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope

class HintVisibilityCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val gameInstance = BillingRepository.getGameInstance()
        val hasAdsRemoved = gameInstance.isAdFree()
        activity.runOnUiThread(HintAccessibilityUpdate(hasAdsRemoved, activity))
    }
}
