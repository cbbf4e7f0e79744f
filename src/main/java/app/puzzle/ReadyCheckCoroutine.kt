/*
 * Unless billing reports ads removed, posts a StartupRunnable of kind 1 to the UI thread.
 */
package app.puzzle

import app.billing.BillingRepository
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity

suspend fun TentsActivity.readyCheck() {
    BillingRepository.getGameInstance().isAdFree().let { removed ->
        if (!removed) {
            runOnUiThread(StartupRunnable(this, 1))
        }
    }
}
