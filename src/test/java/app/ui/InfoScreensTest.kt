/*
 * Opens the about, intro, how-to-play and more-games screens under Robolectric and checks what
 * they show and which intents their buttons start. A click is followed by reading the next started
 * intent, and a test waits for views that appear only after the activity has set them up. In the
 * intro, the dots track the pager's page through the drawable each dot was created from.
 */
package app.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.closeDatabase
import app.waitFor
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    @After
    fun tearDown() = closeDatabase()

    /**
     * Clicks the view and takes the next started intent from the application's shadow, not the
     * activity's; it is null if the click started nothing.
     */
    private fun View.clickFor(): Intent {
        performClick()
        return shadowOf(context.applicationContext as android.app.Application).nextStartedActivity
    }

    @Test
    fun aboutShowsTitleVersionAndYearAndItsButtonsStartTheirIntents() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.about_web) != null }
        assertEquals("Tents 3.10.0", activity.findViewById<TextView>(R.id.about_title).text)
        assertTrue(activity.findViewById<TextView>(R.id.about_copyright).text.contains(Calendar.getInstance().get(Calendar.YEAR).toString()))

        val web = activity.findViewById<View>(R.id.about_web).clickFor()
        assertEquals(Intent.ACTION_VIEW to "https", web.action to web.data!!.scheme)
        val mail = activity.findViewById<View>(R.id.about_email).clickFor()
        assertEquals(Intent.ACTION_SENDTO to "mailto", mail.action to mail.data!!.scheme)
        val rate = activity.findViewById<View>(R.id.about_rate).clickFor()
        // The rate button opens a store page for this app's own package name.
        assertEquals("market://details?id=" + activity.packageName, rate.data.toString())
        val privacy = activity.findViewById<View>(R.id.about_privacy).clickFor()
        assertTrue(privacy.data.toString().endsWith("privacy_policy"))
    }

    @Test
    fun theIntroShowsItsPagesAndTheDotsFollowThePage() {
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().visible().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val pages = activity.resources.getStringArray(R.array.intro_pages)
        assertEquals(pages.size, pager.adapter!!.itemCount)
        // A dot is active when its drawable was created from the active indicator resource;
        // indexOfFirst gives -1 if none is.
        fun activeDot() = activity.dotViews.indexOfFirst { shadowOf((it as ImageView).drawable).createdFromResId == R.drawable.intro_page_indicator_active }
        assertEquals(0, activeDot())

        pager.currentItem = 2
        waitFor { activeDot() == 2 }
        // A ViewPager2 keeps its pages in a RecyclerView as its first child, so page 2's view is
        // taken from there.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(pages[2], page.findViewById<TextView>(R.id.intro_text).text)
        activity.findViewById<View>(R.id.button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun howToPlayShowsTheRules() {
        val activity = Robolectric.buildActivity(HowToPlayActivity::class.java).setup().get()
        val text = activity.getString(R.string.how_to_play_text)
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        // findViewsWithText collects every view under the content root whose text matches the
        // rules text, and exactly one must match.
        val shown = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, shown.size)
    }

    @Test
    fun moreGamesHidesThisAppAndOpensAnothersStorePage() {
        val activity = Robolectric.buildActivity(MorePuzzleGamesActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.game_card_4) != null }
        // Card 4 is hidden and card 2 is shown, and button 2 opens a store page for a package of
        // its own.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.game_card_4).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.game_card_2).visibility)
        val store = activity.findViewById<View>(R.id.game_button_2).clickFor()
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.cybetro.grid_puzzle.star_battle", store.action to store.data.toString())
    }
}
