/*
 * Handles every click in the menu and related screens through one listener class, choosing the
 * action by an integer kind. The meaning of target and argument depends on kind, and each branch
 * casts both to the types it needs. Shop kinds start the billing flow, other kinds launch
 * activities or call back into a list listener. The last branch opens a store listing.
 */
package app.menu

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import app.levelselect.LevelSelectFragment
import app.billing.BillingRepository
import app.levelselect.MainFragmentListener
import app.puzzle.db.PuzzleSummary
import app.purchase.Purchase2
import util.LinkOpener

import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import com.cybetro.grid_puzzle.tents.TentsApp

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Pairs to use: SHOP_2 with ShopFragment and Purchase2, SHOP_1 with FragmentActivity and
 * Purchase2, SNACKBAR_ACTION with Snackbar and a listener, LEVEL with LevelActivity and Int,
 * NEW_GAME with LevelSelectFragment and DifficultyLevel, PUZZLE_LIST with a function and
 * PuzzleSummary. Any other kind needs MorePuzzleGamesActivity and String. A wrong pairing throws
 * ClassCastException.
 */
class ClickDispatcher(
	private val target: Any,
	private val kind: Int,
	private val argument: Any?,
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			// If the fragment is detached, its activity is null and the tap does nothing.
			SHOP_2 -> {
				val purchase = argument as Purchase2
				(target as ShopFragment).activity?.let { activity ->
					BillingRepository.getGameInstance().launchPurchaseFlow(
						activity,
						purchase,
					)
				}
			}
			SHOP_1 -> {
				val purchase = argument as Purchase2
				BillingRepository.getGameInstance().launchPurchaseFlow(
					target as FragmentActivity,
					purchase,
				)
			}
			SNACKBAR_ACTION -> {
				// The wrapped listener runs before the snackbar is dismissed.
				val snackbar: BaseTransientBottomBar<*> = target as Snackbar
				(argument as View.OnClickListener).onClick(view)
				snackbar.dismiss()
			}
			LEVEL -> {
				val activity = (target as LevelActivity)
				// The new puzzle intent is built from the level currently held in the activity's
				// view model, with the tapped preset index.
				val generatedLevel = activity.viewModel.generatedLevel
				val presetIndex = argument as Int
				activity.application as TentsApp
				target.startActivity(
					TentsApp.createPuzzleIntent(
						target,
						generatedLevel,
						presetIndex,
					),
				)
			}
			NEW_GAME -> {
				val fragment = target as LevelSelectFragment
				val level = argument as DifficultyLevel
				val hostActivity = fragment.activity
				// Hosts that are not MainFragmentListener are ignored. Any such host that is not
				// MainActivity throws.
				if (hostActivity is MainFragmentListener) {
					val activity = hostActivity as MainActivity
					val intent = Intent(activity, LevelActivity::class.java)
					// The difficulty is sent as its enum ordinal, so the receiving side must map
					// the ordinal back with the same enum order.
					intent.putExtra("difficulty_level", level.ordinal)
					activity.startActivity(intent)
				}
			}
			PUZZLE_LIST -> {
				val listener = target as (Any?, Int?) -> Unit
				val entry = argument as PuzzleSummary
				// The stored level and puzzle index of the tapped summary are passed on to the
				// caller-supplied listener.
				listener(entry.level, entry.puzzleIndex)
			}
			else -> {
				// This branch covers MORE_PUZZLE_GAMES and every other unmatched kind.
				val activity = target as MorePuzzleGamesActivity
				val packageName = argument as String
				LinkOpener.openStoreListing(activity, packageName)
			}
		}
	}

	companion object {
		const val SHOP_2 = 0
		const val SHOP_1 = 1
		const val SNACKBAR_ACTION = 2
		const val LEVEL = 3
		const val NEW_GAME = 4
		const val PUZZLE_LIST = 5
		const val MORE_PUZZLE_GAMES = 6
	}
}
