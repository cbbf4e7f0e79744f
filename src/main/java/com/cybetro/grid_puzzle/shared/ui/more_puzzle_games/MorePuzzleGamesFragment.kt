/*
 * Shows six game cards, each with a button that passes its game's package name to a
 * ClickDispatcher tagged MORE_PUZZLE_GAMES. onCreateView inflates the layout and looks up every
 * card, button, layout and image by id. It then stores the cards and buttons in a
 * MorePuzzleGamesBinding. onViewCreated reads that binding, pairs card i and button i with
 * gamePackages[i], and hides the card whose package equals the running application's package.
 * onDestroyView clears the binding, so it is non-null only between view creation and view
 * destruction.
 */
package com.cybetro.grid_puzzle.shared.ui.more_puzzle_games

import bindings.MorePuzzleGamesBinding
import app.menu.ClickDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import androidx.viewbinding.ViewBindings
import com.cybetro.grid_puzzle.tents.R

class MorePuzzleGamesFragment : Fragment() {

    /**
     * Set at the end of a successful onCreateView and nulled in onDestroyView; onViewCreated
     * assumes it is non-null.
     */
    @JvmField
    var binding: MorePuzzleGamesBinding? = null

    // Pairs of card + button; order must match package names below
    // index: 0=Suguru, 1=Kuromasu, 2=StarBattle, 3=Hashi, 4=Tents, 5=Sudoku

    companion object {
        /**
         * Holds one entry per card index 0 to 5; if there were fewer than six, gamePackages[i] in
         * onViewCreated would throw.
         */
        @JvmField
        val gamePackages = arrayOf(
            "com.cybetro.grid_puzzle.suguru",
            "com.cybetro.grid_puzzle.kuromasu",
            "com.cybetro.grid_puzzle.star_battle",
            "com.cybetro.grid_puzzle.hashi",
            "com.cybetro.grid_puzzle.tents",
            "com.cybetro.grid_puzzle.sudoku",
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_more_games, container, false)
        // Always holds the id being looked up, so after an early return the exception below names
        // the first missing view.
        var id = R.id.game_card_3
        // Look up every required child view; on the first missing one fall through to the exception
        run {
            val card3 = ViewBindings.findChildViewById<View>(view, id) as MaterialCardView? ?: return@run
            id = R.id.game_button_3
            val button3 = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
            id = R.id.game_layout_3
            // The layout and image views are only checked for presence; they are never stored in
            // the binding.
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.game_image_3
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.game_card_1
            val card1 = ViewBindings.findChildViewById<View>(view, id) as MaterialCardView? ?: return@run
            id = R.id.game_button_1
            val button1 = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
            id = R.id.game_layout_1
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.game_image_1
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.game_card_2
            val card2 = ViewBindings.findChildViewById<View>(view, id) as MaterialCardView? ?: return@run
            id = R.id.game_button_2
            val button2 = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
            id = R.id.game_layout_2
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.game_image_2
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.game_card_5
            val card5 = ViewBindings.findChildViewById<View>(view, id) as MaterialCardView? ?: return@run
            id = R.id.game_button_5
            val button5 = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
            id = R.id.game_layout_5
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.game_image_5
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.game_card_0
            val card0 = ViewBindings.findChildViewById<View>(view, id) as MaterialCardView? ?: return@run
            id = R.id.game_button_0
            val button0 = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
            id = R.id.game_layout_0
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.game_image_0
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = R.id.game_card_4
            val card4 = ViewBindings.findChildViewById<View>(view, id) as MaterialCardView? ?: return@run
            id = R.id.game_button_4
            val button4 = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@run
            id = R.id.game_layout_4
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = R.id.game_image_4
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            // Assumes the inflated root is a NestedScrollView; any other root type throws
            // ClassCastException.
            val root = view as NestedScrollView
            // Only cards and buttons are copied into the binding, because onViewCreated reads
            // nothing else.
            val newBinding = MorePuzzleGamesBinding()
            newBinding.card3 = card3
            newBinding.button3 = button3
            newBinding.card1 = card1
            newBinding.button1 = button1
            newBinding.card2 = card2
            newBinding.button2 = button2
            newBinding.card5 = card5
            newBinding.button5 = button5
            newBinding.card0 = card0
            newBinding.button0 = button0
            newBinding.card4 = card4
            newBinding.button4 = button4
            binding = newBinding
            return root
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the fragment's view is gone; a later onViewCreated gets a
        // fresh binding from onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        val activity = activity as MorePuzzleGamesActivity
        // Safe ordering comes from the lifecycle: onCreateView has returned its view and set
        // binding before this runs.
        val b = binding!!
        // Reorders the binding fields into index order 0 to 5, so cards[i], buttons[i] and
        // gamePackages[i] describe the same game.
        val cards = arrayOf(
            b.card0 as MaterialCardView, b.card1 as MaterialCardView, b.card2 as MaterialCardView,
            b.card3 as MaterialCardView, b.card4 as MaterialCardView, b.card5 as MaterialCardView
        )
        val buttons = arrayOf(
            b.button0 as MaterialButton, b.button1 as MaterialButton, b.button2 as MaterialButton,
            b.button3 as MaterialButton, b.button4 as MaterialButton, b.button5 as MaterialButton
        )
        cards.forEachIndexed { i, card ->
            val btn = buttons[i]
            val pkg = gamePackages[i]
            // Each button gets its own dispatcher carrying that game's package name.
            btn.setOnClickListener(ClickDispatcher(activity, ClickDispatcher.MORE_PUZZLE_GAMES, pkg))
            // getActivity() returns null when the fragment is not attached; in that case no card
            // is hidden.
            val current = getActivity()
            // For example, in an application whose package is com.cybetro.grid_puzzle.tents, index
            // 4 matches, so card 4 is hidden while its button keeps its listener.
            if (current != null && current.getApplication().getPackageName() == pkg)
                card.setVisibility(View.GONE)
        }
    }
}
