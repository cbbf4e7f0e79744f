package com.cybetro.grid_puzzle.tents

import android.app.Application
import app.billing.BillingRepository
import app.puzzle.db.PuzzleEntity
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.model.level.DifficultyLevel

class TentsApp : Application() {

    /** Puzzles of each difficulty in one pack; puzzleIndex runs on from pack to pack. */
    val packSize = 5

    /** Rows of one pack over all difficulties. */
    val puzzlesPerPack = packSize * DifficultyLevel.levels.size

    // Product ids (their shape: ProductIds). The "ads" product is the older ad-free product,
    // restored but no longer sold.
    val skuPrefix = "com.cybetro.grid_puzzle"
    val skuName = "tents"
    val adsSuffix = "ads"
    val adFreeSku = "$skuPrefix.$skuName.ad_free"
    val expansionSkus = Array(4) { "$skuPrefix.$skuName.expansion_${it + 1}" }

    /** The store's public key that purchases are checked against: none is here, so every check fails. */
    val base64PublicKey = ""

    override fun onCreate() {
        super.onCreate()
        PuzzleDatabase.getInstance(this)
        BillingRepository.getInstance(this).connect()
    }

    /**
     * The puzzles of a pack, from assets/puzzles/pack<n>.txt: one a line, "<level> <rows>
     * <columns> <cells> <row tents> <column tents>", the cells row by row with T for a tree.
     */
    fun loadPuzzles(pack: Int): List<PuzzleEntity> {
        val counts = IntArray(DifficultyLevel.levels.size)
        return assets.open("puzzles/pack$pack.txt").bufferedReader().readLines().filter { it.isNotBlank() }.map {
            val parts = it.split(" ")
            val level = DifficultyLevel.valueOf(parts[0])
            val trees = parts[3].map { cell -> cell == 'T' }.toBooleanArray()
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

    private fun clues(text: String) = text.split(",").map { it.toInt() + 1 }.toIntArray()
}
