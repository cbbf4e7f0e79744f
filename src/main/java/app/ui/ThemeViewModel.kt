/*
 * Holds one flag for the options menu; updateGamesList sets it only when both arguments are true.
 */
package app.ui

import androidx.lifecycle.ViewModel

/** The options menu's state: the more-games entry is hidden for a player who owns the ad-free product. */
class ThemeViewModel : ViewModel() {
    @JvmField
    var hideMorePuzzleGames = false

    fun updateGamesList(available: Boolean, pro: Boolean) {
        hideMorePuzzleGames = available && pro
    }
}
