/*
 * Hosts MorePuzzleGamesFragment in the shared toolbar layout of FragmentHostActivity.
 */
package com.cybetro.grid_puzzle.shared.ui.more_puzzle_games

import app.ui.FragmentHostActivity

class MorePuzzleGamesActivity : FragmentHostActivity() {
    override fun createFragment() = MorePuzzleGamesFragment()
}
