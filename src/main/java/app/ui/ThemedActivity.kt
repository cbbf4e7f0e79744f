package app.ui

import android.content.Context
import android.os.Bundle
import android.util.TypedValue

import androidx.core.content.edit

import app.billing.BillingRepository

import com.cybetro.grid_puzzle.tents.TentsApp

import h.i

import settings.ui.SettingsManager

abstract class ThemedActivity : i() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so inflated views use it. Unknown ids fall
        // back to Paper.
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

        // Recreates only when the update flag is true, so a false emission leaves the activity
        // alone.
        BillingRepository.getInstance(application as TentsApp).themeUpdates
            .observe(this) { themeUpdated ->
                if (themeUpdated) { recreate() }
            }
    }

    override fun onResume() {
        super.onResume()
        // Recreate if the color theme changed since this activity was themed.
        val typedValue = TypedValue()
        // theme_name comes from the applied style, so it shows which theme this instance was built
        // with.
        theme.resolveAttribute(R.attr.theme_name, typedValue, true)
        if (typedValue.string != getColorTheme()) {
            recreate()
        }
    }

    fun getColorTheme(): String {
        val sp = getSharedPreferences(SettingsManager.defaultName(this), Context.MODE_PRIVATE)
        // On first read, the app's themeColor key is copied into preferences, so later reads come
        // from preferences alone.
        val currentId = sp.getString("color_theme", null) ?: run {
            val migratedId = (application as TentsApp).themeColor.key
            sp.edit { putString("color_theme", migratedId) }
            migratedId
        }
        return currentId
    }
}
