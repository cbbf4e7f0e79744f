/*
 * Holds the app-wide constants and state: pack and level sizes, product ids, ad settings and list
 * positions. On start it applies the saved dark mode, opens the puzzle database and connects
 * billing; loadPuzzles turns a pack's asset file into puzzle entities, and the companion builds
 * the intent that opens a puzzle.
 */
package com.cybetro.grid_puzzle.tents

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import app.billing.BillingRepository
import app.puzzle.db.PuzzleEntity
import app.settings.ColorTheme
import app.settings.DarkMode
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel
import com.cybetro.grid_puzzle.tents.ui.puzzle.TentsActivity
import androidx.preference.PreferenceManager

class TentsApp : Application() {

    /** Puzzles of each difficulty in one pack; puzzleIndex runs on from pack to pack. */
    val packSize = 5

    /** Rows of one pack over all difficulties. */
    val puzzlesPerPack = packSize * DifficultyLevel.levels.size

    /** Puzzles of each difficulty in the basic pack and all expansions. */
    val totalLevels get() = packSize * (1 + expansionSkus.size)

    /** The scroll position of each difficulty's list, kept while the app runs. */
    val categoryPositions = IntArray(DifficultyLevel.levels.size)

    // Product ids (their shape: ProductIds). The "ads" product is the older ad-free product,
    // restored but no longer sold.
    val skuPrefix = "com.cybetro.grid_puzzle"
    val skuName = "tents"
    val adsSuffix = "ads"
    /**
     * The ad-free id is skuPrefix, skuName and "ad_free" joined by dots.
     */
    val adFreeSku = "$skuPrefix.$skuName.ad_free"
    /** Expansions, each one card in the shop. */
    val levelCount = 4
    /**
     * Ids are numbered from 1 up to levelCount, so totalLevels is 5 × (1 + 4) = 25 and
     * puzzlesPerPack is 5 × 4 = 20.
     */
    val expansionSkus = Array(levelCount) { "$skuPrefix.$skuName.expansion_${it + 1}" }

    /** The store's public key that purchases are checked against: none is here, so every check fails. */
    val base64PublicKey = ""

    /** Whether the app shows interstitials, and with them the intro and its help entry. */
    val showInterstitials = true

    /** Pages of the intro. */
    val introPageCount = 3

    /** When an ad was last offered (ms); one is offered at most every 90 s. */
    var lastAdOfferTime = 0L

    val adUnitId = "ca-app-pub-3940256099942544/1033173712"

    /** The colour theme until the player picks one. */
    val themeColor = ColorTheme.GREEN

    override fun onCreate() {
        super.onCreate()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Night mode is set before any activity is shown; follow-system is used until the player
        // picks another value.
        applyNightMode(prefs.getString("dark_mode", DarkMode.FOLLOW_SYSTEM.value)!!)
        PuzzleDatabase.getInstance(this)
        BillingRepository.getInstance(this).connect()
    }

    /**
     * The puzzles of a pack, from assets/puzzles/pack<n>.txt: one a line, "<level> <rows>
     * <columns> <cells> <row tents> <column tents>", the cells row by row with T for a tree.
     */
    fun loadPuzzles(pack: Int): List<PuzzleEntity> {
        val counts = IntArray(DifficultyLevel.levels.size)
        // Blank lines are skipped; counts tracks how many puzzles of each level the file has given
        // so far.
        return assets.open("puzzles/pack$pack.txt").bufferedReader().readLines().filter { it.isNotBlank() }.map {
            val parts = it.split(" ")
            // An unknown level name makes valueOf throw IllegalArgumentException.
            val level = DifficultyLevel.valueOf(parts[0])
            // Trees become value 1 and fixed; every other cell starts at 0 and editable.
            val trees = parts[3].map { cell -> cell == 'T' }.toBooleanArray()
            // The third MILD line of pack 2 gets puzzleIndex 2 × 5 + 2 = 12; indices stay apart
            // between packs only while a pack holds at most packSize lines per level. Only pack 0
            // loads as active.
            PuzzleEntity(
                level, pack, pack * packSize + counts[level.ordinal]++, parts[1].toInt(), parts[2].toInt(),
                values = IntArray(trees.size) { i -> if (trees[i]) 1 else 0 },
                fixedValuesMask = trees,
                // A header holds its line's tent count plus one; 0 would mean no count.
                headers = arrayOf(clues(parts[4]), clues(parts[5])),
                active = pack == 0
            )
        }
    }

    /**
     * For example "2,0,1" becomes [3, 1, 2]; a non-number throws NumberFormatException.
     */
    private fun clues(text: String) = text.split(",").map { it.toInt() + 1 }.toIntArray()

    companion object {
        @JvmStatic
        fun getAppTitle(context: Context): String = context.getString(R.string.app_name)

        /** Opens a puzzle in the puzzle screen, which reloads in place when it is on top. */
        @JvmStatic
        fun createPuzzleIntent(context: Context, level: DifficultyLevel, index: Int) =
            Intent(context, TentsActivity::class.java)
                .putExtra("difficulty_level", level.ordinal)
                .putExtra("puzzle_index", index)

        /** Applies the dark_mode setting, a DarkMode value. */
        @JvmStatic
        fun applyNightMode(value: String) {
            // A value that no DarkMode has makes first throw NoSuchElementException.
            AppCompatDelegate.setDefaultNightMode(DarkMode.entries.first { it.value == value }.nightMode)
        }
    }
}
