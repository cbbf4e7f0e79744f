/*
 * Suspending extension that forwards a URI and input event to the handler's registerEvent.
 */
package app.dispatch

import android.net.Uri
import android.view.InputEvent

internal suspend fun ActionContext.sendIntent(uri: Uri, event: InputEvent) {
    handler.registerEvent(uri, event)
}
