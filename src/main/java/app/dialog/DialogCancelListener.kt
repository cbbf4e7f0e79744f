/*
 * Whichever button was pressed, the click cancels the dialog, so its cancel listeners run.
 */
package app.dialog

import android.content.DialogInterface

/** A dialog button that only cancels (kind 1). */
class DialogCancelListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.cancel()
}
