/*
 * Inflates the rules layout and sets its toolbar as the action bar with an up arrow; the screen
 * holds no other logic.
 */
package com.cybetro.grid_puzzle.shared.ui.how_to_play

import android.os.Bundle
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.tents.R

/** The rules of the puzzle, as text under the toolbar. */
class HowToPlayActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_play)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
