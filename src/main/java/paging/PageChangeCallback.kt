/*
 * Keeps the intro's current page in step with the pager: each selected page is stored on the
 * activity before its dots are redrawn from it.
 */
package paging

import androidx.viewpager2.widget.ViewPager2
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity

/** Moves the intro's active dot to the page shown (kind 2). */
class PageChangeCallback(private val kind: Int, private val activity: IntroActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.currentPage = position
        activity.updateDots()
    }
}
