/*
 * Runs on the main screen once the ad-free state is known, choosing between showing the fragments
 * directly and starting the consent information request.
 */
package app.ui.accessibility

import app.levelselect.ConsentFlowController
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Applies the ad-free state to the main screen: without ads no consent is needed, so the main
 * controls show at once; otherwise the consent request runs first and its end shows them.
 */
class HintAccessibilityUpdate(private val hasAdsRemoved: Boolean, private val activity: MainActivity) : Runnable {
    override fun run() {
        if (hasAdsRemoved) {
            activity.showFragmentViews()
        } else {
            // The controller is both the success and the failure listener, so either outcome of
            // the request ends up in it.
            val controller = ConsentFlowController(activity)
            UserMessagingPlatform.getConsentInformation(activity)
                .requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), controller, controller)
        }
    }
}
