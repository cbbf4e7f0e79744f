/*
 * Binds PuzzleSummary rows for LevelListFragment and routes their gestures: with nothing selected
 * a tap opens the puzzle through ClickDispatcher, otherwise taps and long presses toggle the row
 * in the fragment's selection, whose values are these row ids.
 */
package app.levels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.ClickDispatcher
import app.puzzle.db.PuzzleSummary
import com.cybetro.grid_puzzle.tents.R
import util.TimeFormat

/** The rows of a level's list: "#n", progress and, once finished, the time played unless show_time is off. */
class PuzzleListAdapter(private val fragment: LevelListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until a list is assigned.
     */
    var levels: List<PuzzleSummary> = emptyList()
    /** The show_time setting, set by the fragment on every resume. */
    var showDuration = true

    init {
        // Called in init, before any observer registers, since RecyclerView throws if this changes
        // once the adapter is observed.
        setHasStableIds(true)
    }

    override fun getItemCount() = levels.size

    override fun getItemId(index: Int): Long {
        // An index outside the list throws instead of returning null.
        return levels[index].puzzleIndex.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.level_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val puzzle = levels[position]
        val view = holder.itemView
        val id = getItemId(position)
        view.findViewById<TextView>(R.id.puzzle_text).text = "#" + (puzzle.puzzleIndex + 1)
        // Never-played rows have null progress and an empty column; 40 shows as 40%.
        view.findViewById<TextView>(R.id.progress).text = puzzle.progress?.let { "$it%" } ?: ""
        // The time shows only when show_time is on, progress is exactly 100 and a time is
        // recorded.
        view.findViewById<TextView>(R.id.duration).text =
            if (showDuration && puzzle.progress == 100 && puzzle.timePlayed != null) TimeFormat.formatTime(puzzle.timePlayed) else ""
        view.isActivated = id in fragment.selection
        // While a selection is open, a tap selects; otherwise it opens the puzzle.
        view.setOnClickListener(
            if (fragment.selection.isEmpty()) ClickDispatcher(fragment.requireActivity(), ClickDispatcher.LEVEL, puzzle.puzzleIndex)
            else View.OnClickListener { fragment.toggle(id) }
        )
        // Returning true consumes the long press, so no tap follows it.
        view.setOnLongClickListener { fragment.toggle(id); true }
    }
}
