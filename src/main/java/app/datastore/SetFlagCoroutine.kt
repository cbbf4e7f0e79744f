package app.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Runs the edit block and freezes whatever it returns, not necessarily the passed preferences.
 */
class SetFlagCoroutine(private val block: suspend MutablePreferences.() -> MutablePreferences) {
    suspend operator fun invoke(preferences: MutablePreferences): MutablePreferences {
        val result = block(preferences)
        // The returned preferences can no longer be edited
        result.frozen.set(true)
        return result
    }
}
