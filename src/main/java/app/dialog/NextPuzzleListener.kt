/*
 * A single no-argument call; the host chooses which puzzle comes next.
 */
package app.dialog

/** The host of the completion dialog, which opens the next puzzle. */
interface NextPuzzleListener {
    fun goToNextPuzzle()
}
