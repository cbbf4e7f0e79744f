/*
 * Builds the confirmation as a Material alert; confirming passes the indices to the ResetCallback
 * held in LevelActivity's view model, and with no callback set nothing is reset, while Cancel only
 * closes.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.tents.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks before the selected puzzles (argument ExtraPuzzleIndices) are reset. */
class ConfirmResetPuzzlesDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Required: a dialog created without this array throws here.
        val indices = requireArguments().getIntArray("ExtraPuzzleIndices")!!
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.settings_reset_puzzles_title)
            .setMessage(R.string.settings_reset_puzzles_dialog)
            .setPositiveButton(R.string.settings_reset_puzzles_dialog_confirm) { _, _ ->
                (activity as LevelActivity).viewModel.resetCallback?.reset(indices)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
    }
}
