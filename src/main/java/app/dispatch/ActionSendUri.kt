/*
 * Suspending extension that passes a single URI to the handler's registerUri.
 */
package app.dispatch

import android.net.Uri

internal suspend fun ActionContext.sendUri(uri: Uri) {
    handler.registerUri(uri)
}
