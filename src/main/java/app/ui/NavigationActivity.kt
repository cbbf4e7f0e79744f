/*
 * Base activity that inflates the shared options menu, opens a screen for each menu entry and
 * hides entries based on app and billing state. onCreate observes the billing repository's games
 * state, pushes each change into ThemeViewModel and invalidates the menu. That makes
 * onPrepareOptionsMenu run again and read hideMorePuzzleGames. Menu creation and preparation are
 * final, while subclasses may override item handling.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.viewModels

import app.billing.BillingRepository

import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp

abstract class NavigationActivity : ThemedActivity() {
    /**
     * This view model is scoped to the activity and kept across configuration changes by
     * viewModels().
     */
    val viewModel: ThemeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Feeds each games-state change to the view model, which onPrepareOptionsMenu reads, and
        // has the menu prepared again.
        BillingRepository.getGameInstance().gameStates.observe(this) { (available, pro) ->
            viewModel.updateGamesList(available, pro)
            invalidateOptionsMenu()
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    /**
     * Each known item id starts its screen and returns true to mark the click handled; any other
     * id is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.how_to_play_action -> {
                startActivity(Intent(this, HowToPlayActivity::class.java))
                true
            }
            R.id.more_puzzle_games_action -> {
                startActivity(Intent(this, MorePuzzleGamesActivity::class.java))
                true
            }
            R.id.settings_action -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            R.id.get_help_action -> {
                startActivity(Intent(this, IntroActivity::class.java))
                true
            }
            R.id.about_action -> {
                startActivity(Intent(this, AboutActivity::class.java))
                true
            }
            R.id.action_open_store -> {
                startActivity(Intent(this, ShopActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // The help entry is hidden only when the app's showInterstitials flag is off; otherwise
        // its inflated visibility is left as it is.
        if (!(application as TentsApp).showInterstitials) {
            menu.findItem(R.id.get_help_action)?.apply {
                isVisible = false
            }
        }

        // This follows the view model flag set by updateGamesList, so each games-state change can
        // show or hide this entry.
        menu.findItem(R.id.more_puzzle_games_action)?.apply {
            isVisible = !viewModel.hideMorePuzzleGames
        }

        return true
    }
}
