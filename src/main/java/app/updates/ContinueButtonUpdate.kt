/*
 * When run, hands its level and nullable index to the level select fragment's bindLevelButton, so
 * the rebinding can be posted as a Runnable.
 */
package app.updates

import app.levelselect.LevelSelectFragment
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel

/** Points the continue button at the puzzle to play next (none hides it). */
class ContinueButtonUpdate(
    private val index: Int?,
    private val fragment: LevelSelectFragment,
    private val level: DifficultyLevel,
    private val kind: Int,
) : Runnable {
    override fun run() = fragment.bindLevelButton(level, index)
}
