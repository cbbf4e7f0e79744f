/*
 * Handles message 1 by asking availability for a status against GmsVersion.code and, for statuses
 * 1, 2, 3 or 9, passing that status and an optional PendingIntent built from availability.b to
 * availability.h; any other message is logged and dropped.
 */
package gms.util;

import M2.f_2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

public final class AvailabilityHandler extends Z2.e_2 {
    public final f_2 availability;
    public final Context appContext;

    public AvailabilityHandler(f_2 availability, Context context) {
        // Uses the looper of the constructing thread, or the main looper when that thread has
        // none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = availability;
        this.appContext = context.getApplicationContext();
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            v.a_2.e(what, "Don't know how to handle this message: ", "GoogleApiAvailability");
            return;
        }
        int versionCode = GmsVersion.code;
        f_2 availability = this.availability;
        Context context = this.appContext;
        int status = availability.c(context, versionCode);
        int apiConstant = ApiConstants.code;
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent intent = availability.b(context, status, "n");
            // No PendingIntent is made when b returns null; FLAG_IMMUTABLE keeps the wrapped
            // intent fixed.
            availability.h(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
