/*
 * Gives lazy access to one SharedPreferences file, named after the app package with a _preferences
 * suffix, and to editors for it.
 */
package settings.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

public final class SettingsManager {

    public final Context context;
    public String name;
    public int mode;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean batchEditing;
    public PreferenceScreen screen;
    public long version = 0L;

    public SettingsManager(final Context context) {
        this.context = context;
        name = getDefaultName(context);
        preferences = null;
    }

    public static String getDefaultName(final Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * While batchEditing is set, every call returns one shared editor created on demand; otherwise
     * each call gets a fresh editor.
     */
    public final SharedPreferences.Editor getEditor() {
        if (batchEditing) {
            if (editor == null) editor = getPreferences().edit();
            return editor;
        } else {
            return getPreferences().edit();
        }
    }

    /**
     * Opened on first use with the current name and mode, then cached, so later changes to either
     * have no effect.
     */
    public final SharedPreferences getPreferences() {
        if (preferences == null)
            preferences = context.getSharedPreferences(name, mode);
        return preferences;
    }
}
