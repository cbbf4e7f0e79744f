/*
 * Holds six card views and six button views as nullable mutable fields, all null until assigned,
 * paired by the digit in their names.
 */
package bindings

import android.view.View

/** The more-games screen: a card and its store button for each game, in gamePackages order. */
class MorePuzzleGamesBinding {
    var card0: View? = null
    var card1: View? = null
    var card2: View? = null
    var card3: View? = null
    var card4: View? = null
    var card5: View? = null
    var button0: View? = null
    var button1: View? = null
    var button2: View? = null
    var button3: View? = null
    var button4: View? = null
    var button5: View? = null
}
