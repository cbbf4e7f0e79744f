package app.levels

/** The host of a level's puzzle list (LevelActivity), which holds the list's view model. */
interface LevelHost
