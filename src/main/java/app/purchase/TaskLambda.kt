/*
 * Packs several unrelated callbacks into one function object whose behaviour is chosen by kind,
 * with owner and argument cast to what that kind expects. Kinds 0 and 1 start a DAO suspend call
 * on a given continuation so they can serve as Room transaction blocks, kind 2 writes a trimmed
 * purchase record, and kind 3 turns a typed index into display text. Any other kind refreshes a
 * level list: it diffs the new summaries against the adapter, notifies it, scrolls to the current
 * category and updates whether more levels remain.
 */
package app.purchase

import android.content.Context
import app.levels.LevelHost
import app.levels.LevelListFragment
import app.puzzle.db.PuzzleSummary
import app.text.ValueFormatter
import app.text.ValueType
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.tents.TentsApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * If the owner, argument or input does not match the kind, the first cast that meets it throws a
 * ClassCastException.
 */
class TaskLambda(private val owner: Any, private val kind: Int, private val argument: Any) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 1 receive the continuation of the running transaction
            0 -> {
                val continuation = input as Continuation<Any?>
                val dao = owner as BillingDao
                val purchase = argument as Purchase
                val store: suspend () -> Any? = { dao.updatePurchase(purchase) }
                // Returns either the DAO result or the suspension marker, and the continuation is
                // resumed when the call finishes.
                store.startCoroutineUninterceptedOrReturn(continuation)
            }
            1 -> {
                val continuation = input as Continuation<Any?>
                val dao = owner as BillingDao
                val record = argument as ProductDetails
                val store: suspend () -> Any? = { dao.storeProduct(record) }
                store.startCoroutineUninterceptedOrReturn(continuation)
            }
            2 -> {
                val dao = owner as BillingDao
                val entity = argument as Purchase2
                // Keeps the first five values and clears all others
                dao.update(
                    Purchase2(
                        entity.sku,
                        entity.title,
                        entity.description,
                        entity.price,
                        entity.originalJsonSku,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
                Unit
            }
            3 -> {
                val (type, index) = input as Pair<ValueType, Int>
                val context = owner as Context
                val formatInput = argument as ValueFormatter
                when (type) {
                    ValueType.RESOURCE -> context.resources.getString(formatInput.stringIds[index])
                    ValueType.NUMBER -> formatInput.numbers[index].toString()
                    // Words are joined and closed with a period, so a list of a and b becomes "a,
                    // b."
                    ValueType.LIST -> formatInput.words[index].joinToString(separator = ", ") + "."
                }
            }
            else -> {
                val newLevels = input as List<PuzzleSummary>
                val fragment = owner as LevelListFragment
                val app = argument as TentsApp
                val adapter = fragment.adapter
                // A changed size reloads the whole list, otherwise only the changed items are refreshed
                val fullRefresh = newLevels.size != adapter.levels.size
                val changedPositions = ArrayList<Int>()
                if (!fullRefresh) {
                    require(newLevels.size == adapter.levels.size)
                    for (index in newLevels.indices) {
                        val newLevel = newLevels[index]
                        val oldLevel = adapter.levels[index]
                        // Rows with no progress on either side are never marked, even if their
                        // times differ.
                        if (newLevel.progress != null || oldLevel.progress != null) {
                            if (newLevel.timePlayed != oldLevel.timePlayed || newLevel.lastPlayed != oldLevel.lastPlayed) {
                                changedPositions.add(index)
                            }
                        }
                    }
                }
                // Assigned only after the comparison above, which reads the old adapter levels.
                adapter.levels = newLevels
                if (fullRefresh) {
                    adapter.notifyDataSetChanged()
                } else {
                    for (position in changedPositions) {
                        adapter.notifyItemChanged(position)
                    }
                }
                // The scroll position comes from categoryPositions, indexed by the ordinal of the
                // view model's generatedLevel.
                val position = app.categoryPositions[fragment.viewModel.generatedLevel.ordinal]
                fragment.binding!!.levelList.scrollToPosition(position)
                val activity = fragment.activity
                if (activity is LevelHost) {
                    val levelCount = newLevels.size
                    val levelActivity = activity as LevelActivity
                    val application = levelActivity.application as TentsApp
                    // For example, 40 loaded levels out of 50 total leave hasMoreLevels true; 50
                    // of 50 set it false.
                    levelActivity.viewModel.hasMoreLevels = levelCount < application.totalLevels
                }
                Unit
            }
        }
    }
}
