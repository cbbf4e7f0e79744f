/*
 * Adapts a function to LiveData's Observer; each value, null included, is passed on and the return
 * is ignored.
 */
package app.puzzle

import androidx.lifecycle.Observer

/** An observer that hands each value to a function; kind tells the observers apart. */
class LambdaObserver(private val kind: Int, private val function: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
