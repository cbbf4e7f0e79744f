/*
 * Gathers many unrelated interface implementations into one class, most of them empty or constant
 * stubs, with kind affecting only what get() returns. The methods that do real work are
 * independent of each other and share no mutable state. They trim repeated cycles out of stack
 * traces, build a list preference summary, and choose between a local and a remote version. Others
 * compute tab indicator geometry, check a package's signature, and make a raw binder call that
 * hands the service a callback built around the given completion source.
 */
package gms.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;


import com.cybetro.grid_puzzle.tents.R;
import com.cybetro.grid_puzzle.tents.TentsApp;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PlayUtils implements A2.c_2, G2.b_2, W2.e_2, O2.i, i3.a_2, b4.a_2, i3.g_2, e4.c_2, T4.a_2, l4.a_2, o0.o_2,
        v0.c_2 {
    public static PlayUtils fallbackInstance;
    public static PlayUtils instance;
    /**
     * Set once by a constructor and read only by get(), where 19 returns the shared i2.l_2.d and
     * any other value returns a fresh k2.b_2(0).
     */
    public final int kind;

    /**
     * Ignores options and delegates with kind 8.
     */
    public PlayUtils(Y2.g_2 options) {
        this(8);
    }

    @Override
    public void a() {
    }

    /**
     * Each horizontal edge comes from k3.a_2.c given fraction and the matching edge of the two
     * tabs' bounds. Top and bottom are copied from the drawable's current bounds, so only the
     * horizontal extent changes. A null view contributes an empty rectangle, so its edges are
     * zero.
     */
    public void adjustIndicatorBounds(TabLayout tabLayout, View view, View view2, float fraction, Drawable drawable) {
        RectF tabViewBounds = getTabViewBounds(tabLayout, view);
        RectF tabViewBounds2 = getTabViewBounds(tabLayout, view2);
        drawable.setBounds(k3.a_2.c(fraction, (int) tabViewBounds.left, (int) tabViewBounds2.left), drawable.getBounds().top, k3.a_2.c(fraction, (int) tabViewBounds.right, (int) tabViewBounds2.right), drawable.getBounds().bottom);
    }

    @Override
    public void b(int i, Serializable serializable) {
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public StackTraceElement[] d(StackTraceElement[] stackTrace) {
        // Maps a frame to the index where the loop last examined it; frames inside a skipped cycle
        // are never recorded.
        HashMap map = new HashMap();
        // Sized to the input because the output can never be longer.
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int repeatCount = 1;
        int trimmedLength = 0;
        int lastIndex;
        // A cycle of frames that repeats right after itself is kept at most 10 times in a row.
        for (int index = 0; index < stackTrace.length; index = lastIndex + 1) {
            StackTraceElement element = stackTrace[index];
            Integer previousIndex = (Integer) map.get(element);
            boolean repeated = false;
            if (previousIndex != null) {
                int start = previousIndex.intValue();
                int cycleLength = index - start;
                // A cycle is recognized only when a full copy fits before the end, so a partial
                // trailing repetition is kept frame by frame.
                if (index + cycleLength <= stackTrace.length) {
                    int offset = 0;
                    while (offset < cycleLength && stackTrace[start + offset].equals(stackTrace[index + offset])) {
                        offset++;
                    }
                    repeated = offset >= cycleLength;
                }
            }
            if (repeated) {
                int cycleLength = index - previousIndex.intValue();
                // Example: a two-frame cycle repeated 15 times (30 frames) keeps its first copy
                // plus 9 repeats, 20 frames in all; the other 5 repeats are skipped but still
                // advance the index.
                if (repeatCount < 10) {
                    System.arraycopy(stackTrace, index, trimmed, trimmedLength, cycleLength);
                    trimmedLength += cycleLength;
                    repeatCount++;
                }
                lastIndex = cycleLength - 1 + index;
            } else {
                trimmed[trimmedLength] = stackTrace[index];
                trimmedLength++;
                // Any non-repeating frame resets the count, so a later cycle gets its own limit.
                repeatCount = 1;
                lastIndex = index;
            }
            map.put(element, Integer.valueOf(index));
        }
        StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // When nothing was dropped, the original array is returned rather than the copy.
        if (trimmedLength < stackTrace.length) {
            return result;
        }
        return stackTrace;
    }

    @Override
    public CharSequence e(Preference preference) {
        // The cast is unchecked, so only ListPreference instances may be passed. TextUtils.isEmpty
        // treats null as empty, so a missing entry also falls back to the not_set string read
        // through a_4.
        ListPreference listPreference = (ListPreference) preference;
        CharSequence entry = listPreference.B();
        if (!TextUtils.isEmpty(entry)) {
            return listPreference.B();
        }
        return listPreference.a_4.getString(R.string.not_set);
    }

    @Override
    public W2.d_2 f(Context context, String str, W2.c_2 versions) {
        // The local version comes first: a nonzero local value sets c to 1 and skips the remote
        // lookup, leaving a unset. Otherwise a nonzero remote value sets c to -1, and with both
        // zero c is not assigned. Example: local 0 and remote 5 give b 0, a 5 and c -1.
        W2.d_2 selection = new W2.d_2();
        int localVersion = versions.f(context, str, true);
        selection.b = localVersion;
        if (localVersion != 0) {
            selection.c = 1;
        } else {
            int remoteVersion = versions.c(context, str);
            selection.a = remoteVersion;
            if (remoteVersion != 0) {
                selection.c = -1;
            }
        }
        return selection;
    }

    @Override
    public void g(Bundle bundle) {
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 19:
                return i2.l_2.d;
            default:
                return new k2.b_2(0);
        }
    }

    @Override
    public String getType() {
        return "";
    }

    public static RectF getTabViewBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        // Full view bounds are used when tabLayout.E is set or the view is not an L3.l_2 tab.
        if (tabLayout.E || !(view instanceof L3.l_2)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        L3.l_2 tabView = (L3.l_2) view;
        int contentWidth = tabView.getContentWidth();
        int contentHeight = tabView.getContentHeight();
        // Content narrower than the value A3.n_2.e returns for 24 is widened to that value.
        int minWidth = (int) A3.n_2.e(tabView.getContext(), 24);
        if (contentWidth < minWidth) {
            contentWidth = minWidth;
        }
        // The rectangle is centered on the tab, and integer halving truncates. Example: a tab
        // spanning 100 to 300 horizontally and 0 to 48 vertically, with 80 by 40 content, gives
        // centers 200 and 24 and half width 40, so the result is (160, 4, 240, 44).
        int centerX = (tabView.getRight() + tabView.getLeft()) / 2;
        int centerY = (tabView.getBottom() + tabView.getTop()) / 2;
        int halfWidth = contentWidth / 2;
        return new RectF(centerX - halfWidth, centerY - contentHeight / 2, halfWidth + centerX, contentHeight / 2 + centerY);
    }

    @Override
    public int k() {
        return 1;
    }

    @Override
    public Object l(i3.n_2 task) {
        // Returns null either way; the error from task.e() is logged only when task.h() is false.
        if (task.h()) {
            return null;
        }
        Log.e("FirebaseCrashlytics", "Error fetching settings.", task.e());
        return null;
    }

    @Override
    public void n() {
    }

    // Calls the app set service through a raw binder transaction.
    @Override
    public void o(Object obj, Object obj2) {
        try {
            P2.e_2 client = (Y2.b_2) obj;
            i3.h_2 completionSource = (i3.h_2) obj2;
            Y2.c_2 service = (Y2.c_2) client.t();
            Y2.f_2 callback = new Y2.f_2(completionSource);
            Parcel parcelObtain = Parcel.obtain();
            parcelObtain.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int unused = Y2.a_2.a;
            // Writes the int 1 ahead of the body, then passes the position returned by b0 straight
            // to k0 with nothing written between.
            parcelObtain.writeInt(1);
            int headerPosition = W2.h_2.b0(parcelObtain, 20293);
            W2.h_2.k0(parcelObtain, headerPosition);
            parcelObtain.writeStrongBinder(callback);
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                // Transaction code 1 with flags 0 is a blocking two-way call, and readException
                // rethrows any exception the service wrote into the reply.
                service.a.transact(1, parcelObtain, parcelObtain2, 0);
                parcelObtain2.readException();
            } finally {
                parcelObtain.recycle();
                parcelObtain2.recycle();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the method unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public PlayUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Fixes kind at 14; the opt getters return defaults instead of throwing for missing keys.
     */
    public PlayUtils(JSONObject json) {
        this.kind = 14;
        json.optString("billingPeriod");
        json.optString("priceCurrencyCode");
        json.optString("formattedPrice");
        json.optLong("priceAmountMicros");
        json.optInt("recurrenceMode");
        json.optInt("billingCycleCount");
    }

    @Override
    public i3.n_2 m(Object obj) {
        // The input is cast to Void and ignored, so the result is always a1.f_2.l(Boolean.TRUE).
        Void unused = (Void) obj;
        Boolean bool = Boolean.TRUE;
        return a1.f_2.l(bool);
    }

    public static final TrustedSignature findMatchingSignature(PackageInfo packageInfo, TrustedSignature... candidates) {
        // Returns null unless there is exactly one signature: a null array returns silently, and
        // any other count logs a warning first.
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        SignatureBytes signatureBytes = new SignatureBytes(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < candidates.length; i++) {
            // Candidates are checked in order and the first equal one is returned, so the caller's
            // argument order sets precedence.
            if (candidates[i].equals(signatureBytes)) {
                return candidates[i];
            }
        }
        return null;
    }

    /**
     * Builds an open path holding one straight segment from the start point to the end point.
     */
    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    public static final boolean isTrustedPackage(PackageInfo packageInfo) {
        // Non-system Play Store or Play services builds must match the first known signature; other packages may match any.
        boolean matchAnyKnown = true;
        if (packageInfo != null) {
            // 129 is ApplicationInfo.FLAG_SYSTEM combined with FLAG_UPDATED_SYSTEM_APP; a missing
            // applicationInfo counts as non-system.
            if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                matchAnyKnown = applicationInfo != null && (applicationInfo.flags & 129) != 0;
            }
        }
        // A null package or a null signature array is rejected before any matching.
        return (packageInfo == null || packageInfo.signatures == null) ? false : matchAnyKnown ? findMatchingSignature(packageInfo, KnownSignatures.signatures) != null : findMatchingSignature(packageInfo, KnownSignatures.signatures[0]) != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged and no
        // RuntimeException is ever returned; the return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
