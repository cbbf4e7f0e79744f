/*
 * Lists the choices of three settings; each entry pairs a title resource shown to the player with
 * the string stored in preferences, and DarkMode also carries the AppCompat night mode it applies.
 */
package app.settings

import androidx.appcompat.app.AppCompatDelegate
import com.cybetro.grid_puzzle.tents.R

/** The dark_mode setting's choices; FOLLOW_SYSTEM_COMPAT (battery saver) stands for it before API 29. */
enum class DarkMode(val titleRes: Int, val value: String, val nightMode: Int) {
    /**
     * The value strings are what the preferences hold and what TentsApp.applyNightMode matches, so
     * renaming one leaves a saved choice unmatched.
     */
    FOLLOW_SYSTEM(R.string.dark_mode_follow_system, "followSystem", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    /**
     * Both follow-system entries share one title; this one turns dark when battery saver is on.
     */
    FOLLOW_SYSTEM_COMPAT(R.string.dark_mode_follow_system, "followSystemCompat", AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY),
    LIGHT(R.string.dark_mode_light, "light", AppCompatDelegate.MODE_NIGHT_NO),
    DARK(R.string.dark_mode_dark, "dark", AppCompatDelegate.MODE_NIGHT_YES),
}

/** The color_theme setting's choices; each value names a style that ThemedActivity applies. */
enum class ColorTheme(val titleRes: Int, val value: String) {
    BRIGHT_BLUE(R.string.color_theme_bright_blue, "bright_blue"),
    BLUE(R.string.color_theme_blue, "blue"),
    DARK_BLUE(R.string.color_theme_dark_blue, "dark_blue"),
    PURPLE(R.string.color_theme_purple, "purple"),
    RED(R.string.color_theme_red, "red"),
    ORANGE(R.string.color_theme_orange, "orange"),
    YELLOW(R.string.color_theme_yellow, "yellow"),
    PAPER(R.string.color_theme_paper, "paper"),
    GREEN(R.string.color_theme_green, "green"),
    TEAL(R.string.color_theme_teal, "teal"),
}

/** The language setting's choices: the system's first, then the languages the app is written in. */
enum class Language(val code: String, val displayName: String) {
    DEFAULT("default", ""),
    ENGLISH("en", "English"),
}
