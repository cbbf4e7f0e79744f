/*
 * Handles the four About buttons with one listener type, where kind selects the action: 0 opens
 * the games web page, 1 starts an email, 2 opens the store listing for this app's package, and any
 * other value opens the privacy policy page.
 */
package app.ui.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.tents.TentsApp
import util.LinkOpener

internal class AboutClickListener(
    private val activity: AboutActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                LinkOpener.openUrl(
                    activity,
                    "https://gridgames.example/puzzle_games"
                )
                return
            }

            1 -> {
                val tentsApp = activity.application as TentsApp
                val activityTitle = TentsApp.getAppTitle(activity)
                // The subject is the app title with a fixed suffix, matching the title shown by
                // AboutFragment.
                val sendMail = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:") // only email apps should handle this

                    putExtra(Intent.EXTRA_EMAIL, arrayOf("info@gridgames.example"))
                    putExtra(Intent.EXTRA_SUBJECT, activityTitle + " 3.10.0")
                }
                // With no app able to take the intent the exception is swallowed, so the click
                // does nothing.
                try {
                    activity.startActivity(sendMail)
                } catch (ex: ActivityNotFoundException) {
                }
                return
            }

            2 -> {
                LinkOpener.openStoreListing(
                    activity,
                    (activity.application as TentsApp).packageName
                )
                return
            }

            else -> {
                LinkOpener.openUrl(
                    activity,
                    "https://gridgames.example/puzzle_games/privacy_policy"
                )
                return
            }
        }
    }
}
