/*
 * Base activity that themes itself from the stored color theme id before creation and shows
 * billing messages. On resume it recreates itself when the stored id no longer matches the applied
 * theme. getColorTheme supplies the id and seeds the preference from the app's themeColor when it
 * is missing.
 */
package app.ui

import android.os.Bundle
import android.util.TypedValue

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit

import app.billing.BillingRepository
import app.puzzle.ViewUpdateLambda

import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp

import androidx.preference.PreferenceManager

abstract class ThemedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate so that views inflate with it. Unknown ids
        // fall back to Paper, and "green" maps to Default.
        setTheme(
            when (getColorTheme()) {
                "bright_blue" -> R.style.BrightBlue
                "blue" -> R.style.LightBlue
                "dark_blue" -> R.style.DarkBlue
                "purple" -> R.style.Purple
                "red" -> R.style.Red
                "orange" -> R.style.Orange
                "yellow" -> R.style.Yellow
                "paper" -> R.style.Paper
                "green" -> R.style.Default
                "teal" -> R.style.Teal
                else -> R.style.Paper
            }

        )

        super.onCreate(savedInstanceState)

        // Billing messages (such as a purchase that fails its check) are shown in a snackbar.
        BillingRepository.getInstance(application as TentsApp).messages
            .observe(this) { message -> ViewUpdateLambda(2, this).invoke(message) }
    }

    override fun onResume() {
        super.onResume()
        // Recreate if the color theme changed since this activity was themed.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.theme_name, typedValue, true)
        // This compares the applied theme's theme_name string with the stored id. For example, a
        // theme applied as "red" with "teal" now stored triggers recreate.
        if (typedValue.string != getColorTheme()) {
            recreate()
        }
    }

    fun getColorTheme(): String {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // When the preference is absent, the app's current themeColor is written to it, so later
        // reads skip this branch.
        val currentId = sp.getString("color_theme", null) ?: run {
            val migratedId = (application as TentsApp).themeColor.value
            sp.edit { putString("color_theme", migratedId) }
            migratedId
        }
        return currentId
    }
}
