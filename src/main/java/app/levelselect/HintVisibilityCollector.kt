package app.levelselect

import app.ui.accessibility.HintAccessibilityUpdate
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import gms.util.PlayUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the ad-removal state and posts the matching hint accessibility update to the UI thread.
 */
class HintVisibilityCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val gameInstance = PlayUtils.getGameInstance()
        val hasAdsRemoved = gameInstance.hasAdsRemoved()
        activity.runOnUiThread(HintAccessibilityUpdate(hasAdsRemoved, activity))
    }
}
