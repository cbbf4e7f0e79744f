/*
 * Shows a swipeable intro with one dot indicator per page, and a button that closes the screen.
 * onCreate binds the views, gives the ViewPager2 an IntroPagerAdapter, builds one inactive dot per
 * intro page reported by the app, and registers a page-change callback that is handed this
 * activity. updateDots marks the dot at currentPage active and every other dot inactive. Any code
 * that changes currentPage must call updateDots afterwards for the dots to follow. dotViews must
 * hold at least pageCount entries before updateDots runs.
 */
package com.cybetro.grid_puzzle.shared.ui.intro

import adapters.IntroPagerAdapter
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.shared.R
import com.cybetro.grid_puzzle.tents.TentsApp
import paging.PageChangeCallback
import util.Dimensions
import viewbindings.IntroBinding
import androidx.viewbinding.ViewBindings
import android.view.View

class IntroActivity : ThemedActivity() {

    companion object {
        const val INITIAL_PAGE = 0
    }

    lateinit var binding: IntroBinding
    lateinit var dotViews: ArrayList<ImageView>
    var pageCount: Int = 0
    var currentPage: Int = INITIAL_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views, reporting the first required one that is missing
        val view = layoutInflater.inflate(R.layout.activity_intro, null, false)
        // missingId is moved forward before each lookup, so the throw at the end names the view
        // that failed. For example, a found button with no viewPager reports viewPager.
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById<View>(view, R.id.button) as Button?
        if (button != null) {
            missingId = R.id.viewPager
            if ((ViewBindings.findChildViewById<View>(view, R.id.viewPager) as ViewPager2?) != null) {
                val dotContainer = ViewBindings.findChildViewById<View>(view, R.id.dotContainer) as LinearLayout?
                if (dotContainer != null) {
                    val root = view as ConstraintLayout
                    binding = IntroBinding(root, button, dotContainer)
                    setContentView(root)

                    val app = application as TentsApp
                    // The binding does not keep the pager, so it is fetched again here, after
                    // setContentView has attached the layout.
                    val viewPager = findViewById<ViewPager2>(R.id.viewPager)
                    viewPager.adapter = IntroPagerAdapter(this, app, 1)

                    (binding.button as Button).setOnClickListener { finish() }

                    // The dot loop and updateDots both read pageCount, so a count of zero gives no
                    // dots and no highlighting.
                    pageCount = app.introPageCount
                    currentPage = INITIAL_PAGE

                    dotViews = arrayListOf()
                    // The 6 dp margin goes on all four sides of each dot. Side margins are not
                    // merged, so neighbouring dots sit 12 dp apart.
                    val dotMargin = Dimensions.dpToPxRounded(this, 6f)

                    // 1..pageCount yields pageCount dots. For example, 3 pages give dots at
                    // indices 0 to 2 in dotViews, in the same order as in the container.
                    for (i in 1..pageCount) {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin)

                        val imageView = ImageView(this)
                        imageView.setImageResource(R.drawable.intro_page_indicator_inactive)
                        imageView.layoutParams = params
                        dotViews.add(imageView)
                        (binding.dotContainer as LinearLayout).addView(imageView)
                    }

                    // currentPage was just reset to INITIAL_PAGE, so this first pass highlights
                    // dot 0.
                    updateDots()

                    viewPager.registerOnPageChangeCallback(PageChangeCallback(2, this))
                    // Returning here is the only way to skip the throw below.
                    return
                }
                missingId = R.id.dotContainer
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun updateDots() {
        // With pageCount 3 and currentPage 1, dots 0 and 2 get the inactive image and dot 1 gets
        // the active one. A currentPage outside 0 until pageCount leaves every dot inactive.
        for (i in 0 until pageCount) {
            val imageRes = when (i == currentPage) {
                true -> R.drawable.intro_page_indicator_active
                false -> R.drawable.intro_page_indicator_inactive
            }
            dotViews[i].setImageResource(imageRes)
        }
    }
}
