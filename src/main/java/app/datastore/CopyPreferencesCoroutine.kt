/*
 * Copies the preferences map into a fresh MutablePreferences, runs the block on that copy and
 * returns it, so the block's edits land on the copy, not on the passed-in map.
 */
package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import java.util.Collections

class CopyPreferencesCoroutine(
    private val block: suspend MutablePreferences.() -> Unit,
) {
    suspend operator fun invoke(preferences: MutablePreferences): MutablePreferences {
        val oldPreferences = preferences.preferencesMap
        val newPreferences = Collections.unmodifiableMap(oldPreferences)
        val mutablePreferences = MutablePreferences(newPreferences.toMutableMap(), false)
        block(mutablePreferences)
        return mutablePreferences
    }
}
