/*
 * Supplies the dialog for a fragment: a dialog assigned to the dialog field is returned as is,
 * otherwise one empty AlertDialog is built from the fragment's context and reused on later calls.
 * Cancellation is forwarded to cancelListener only when one is set.
 */
package gms.util;

import P2.x_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class ErrorDialogFragment extends androidx.fragment.app.r_2 {
    public AlertDialog alertDialog;
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    @Override // androidx.fragment.app.r_2
    public final Dialog c() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        // The h flag is cleared only on the path that builds or reuses the AlertDialog, not when a
        // dialog was preassigned.
        this.h = false;
        if (this.alertDialog == null) {
            Context context = getContext();
            x_2.g(context);
            this.alertDialog = new AlertDialog.Builder(context).create();
        }
        return this.alertDialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
