/*
 * Starts view intents for links, catching ActivityNotFoundException when no installed app handles
 * the link.
 */
package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens web pages and store pages; with no app to take the link, nothing happens. */
object LinkOpener {
    @JvmStatic
    fun openUrl(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /** The store's page of an app: the store app when there is one, else its web page. */
    @JvmStatic
    fun openStoreListing(activity: Activity, packageName: String) {
        try {
            // The market scheme opens only in a store app; without one, the web listing is tried
            // through openUrl, whose own failure is caught too.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }
}
