/*
 * Starts the main screen under Robolectric and checks what it shows and which activity each
 * button, list row and menu item starts. Puzzle progress is set with the played helper and flags
 * are set in the preferences before launch, since the screen reads them as it starts. Started
 * intents are taken from the activity's shadow: click waits until one is queued and removes it,
 * while next removes one if present and returns null otherwise. Some tests set intro_shown
 * beforehand so that the intro is not the first started intent they see.
 */
package app.ui

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.closeDatabase
import app.played
import app.prefs
import app.puzzle
import app.waitFor
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() = closeDatabase()

    /** Starts the main screen as the launcher does and waits for its controls. */
    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The Mild progress button becomes visible only once the screen has loaded, so later reads
        // see filled controls.
        waitFor { activity.findViewById<View>(R.id.progress_mild).visibility == View.VISIBLE }
        return activity
    }

    private fun MainActivity.next(): Intent? = shadowOf(this).nextStartedActivity

    /**
     * Waits with a peek so the intent stays queued, then takes it with next; the non-null
     * assertion fails if nothing was started.
     */
    private fun MainActivity.click(id: Int): Intent {
        findViewById<View>(id).performClick()
        waitFor { shadowOf(this).peekNextStartedActivity() != null }
        return next()!!
    }

    @Test
    fun theMainScreenShowsEachLevelsCountsAndOpensTheIntroOnceAfterConsent() {
        played(DifficultyLevel.FIENDISH, 0, 1000, 40)
        played(DifficultyLevel.FIENDISH, 1, 2000, 100)
        val activity = launch()
        assertEquals("Tents", activity.supportActionBar!!.title)
        val fiendish = activity.findViewById<ProgressBarButton>(R.id.progress_fiendish)
        // One Fiendish puzzle is at 40 and one at 100, and the button shows 5 as its maximum, with
        // both its progress and secondary progress at 1.
        waitFor { fiendish.maxProgress == 5 && fiendish.secondaryProgress == 1 }
        assertEquals(1, fiendish.progress)
        assertEquals(0, activity.findViewById<ProgressBarButton>(R.id.progress_mild).secondaryProgress)

        // The first launch starts the intro and sets intro_shown, so a second launch starts
        // nothing.
        assertEquals(IntroActivity::class.java.name, activity.next()!!.component!!.className)
        assertTrue(prefs().getBoolean("intro_shown", false))
        assertNull(launch().next())
    }

    @Test
    fun newGameRecentRowAndContinueOpenTheirScreens() {
        prefs().edit().putBoolean("intro_shown", true).commit()
        played(DifficultyLevel.MILD, 2, 1000, 40)
        var activity = launch()
        val level = activity.click(R.id.new_game_difficult)
        // Difficult is level 1, passed in the difficulty_level extra.
        assertEquals(LevelActivity::class.java.name to 1, level.component!!.className to level.getIntExtra("difficulty_level", -1))

        val row = activity.findViewById<RecyclerView>(R.id.recent_list)
        waitFor { row.findViewHolderForAdapterPosition(0) != null }
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the recent row and tapping continue both open Mild puzzle index 2, the one last
        // played.
        assertEquals(TentsActivity::class.java.name to (0 to 2), activity.next()!!.puzzle())
        waitFor { activity.findViewById<View>(R.id.level_select_continue).visibility == View.VISIBLE }
        assertEquals(TentsActivity::class.java.name to (0 to 2), activity.click(R.id.level_select_continue).puzzle())

        // A finished last puzzle continues with the next one to play.
        played(DifficultyLevel.MILD, 2, 3000, 100)
        activity = launch()
        waitFor { (activity.findViewById<View>(R.id.level_select_continue) as android.widget.TextView).text.endsWith("#4") }
        assertEquals(TentsActivity::class.java.name to (0 to 3), activity.click(R.id.level_select_continue).puzzle())
    }

    @Test
    fun shareShopAndEachMenuItemOpenTheirScreens() {
        prefs().edit().putBoolean("intro_shown", true).commit()
        val activity = launch()
        val share = activity.click(R.id.level_select_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share text sits in the intent wrapped by the chooser and must end with this app's
        // package name.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith(activity.packageName))
        assertEquals(ShopActivity::class.java.name, activity.click(R.id.level_select_shop).component!!.className)

        // Maps each menu item to the activity it must start, and each item must be handled.
        val screens = mapOf(
            R.id.how_to_play_action to HowToPlayActivity::class.java, R.id.more_puzzle_games_action to MorePuzzleGamesActivity::class.java,
            R.id.settings_action to SettingsActivity::class.java, R.id.get_help_action to IntroActivity::class.java,
            R.id.about_action to AboutActivity::class.java, R.id.action_open_store to ShopActivity::class.java)
        for ((item, screen) in screens) {
            assertTrue(shadowOf(activity).clickMenuItem(item))
            assertEquals(screen.name, activity.next()!!.component!!.className)
        }
    }

    @Test
    fun theChosenColourThemeStylesTheNextActivity() {
        prefs().edit().putString("color_theme", "purple").putBoolean("intro_shown", true).commit()
        val value = TypedValue()
        // The colour theme is stored before launch, so the first activity already resolves
        // theme_name to it.
        launch().theme.resolveAttribute(com.cybetro.grid_puzzle.tents.R.attr.theme_name, value, true)
        assertEquals("purple", value.string)
    }

    @Test
    fun atTheThresholdTheReviewIsRequestedAndTheCountersWritten() {
        // With 34 puzzles finished before launch, the screen asks for a rating once and writes 64
        // as the next threshold.
        prefs().edit().putInt("num_finished", 34).putBoolean("intro_shown", true).commit()
        launch()
        waitFor { prefs().getInt("times_asked_for_rating", 0) == 1 }
        assertEquals(64, prefs().getInt("next_rating_threshold", 0))
    }
}
