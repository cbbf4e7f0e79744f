/*
 * Both regexes must match the whole id; expansionNumber turns the 1-based suffix into a 0-based
 * index, so an id ending in .expansion_3 gives 2.
 */
package app.products

/**
 * The shape of the app's product ids (TentsApp): the ad-free product ends in ".ad_free", and
 * expansion n (from 1) in ".expansion_n"; it unlocks puzzle pack n.
 */
object ProductIds {
    val adFreeRegex = Regex(""".+\.ad_free""")

    val expansionRegex = Regex(""".+\.expansion_(\d+)""")

    /** The expansion's index from 0, or null for another product. */
    fun expansionNumber(productId: String): Int? = expansionRegex.matchEntire(productId)?.groupValues?.get(1)?.toInt()?.minus(1)
}
