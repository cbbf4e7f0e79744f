package app.levelselect

/** The host of the level-select screen (MainActivity), which opens the levels and puzzles it picks. */
interface MainFragmentListener
