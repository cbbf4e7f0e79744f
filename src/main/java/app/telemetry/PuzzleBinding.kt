package app.telemetry

import android.widget.FrameLayout
import com.cybetro.grid_puzzle.tents.ui.puzzle.view.TentsGridView

/** The board fragment: the grid view in its frame. */
class PuzzleBinding(@JvmField val root: FrameLayout, @JvmField val gridView: TentsGridView)
