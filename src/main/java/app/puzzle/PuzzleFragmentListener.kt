/*
 * A host implementing this receives the board fragment's menu, snackbar, interstitial and
 * reward-dialog requests.
 */
package app.puzzle

/** The host of the board fragment (TentsActivity): its menu, messages and end of a puzzle. */
interface PuzzleFragmentListener {
    fun setMenuItemEnabled(id: Int, enabled: Boolean)

    fun showInterstitialAd()

    fun showSnackbar(text: String, cancel: Boolean)

    fun showRewardDialog()
}
