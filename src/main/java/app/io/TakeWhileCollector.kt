package app.io

import refs.FlagHolder

/**
 * Skips values while [predicate] holds. From the first value that fails it on,
 * every value is passed to [next].
 */
internal class TakeWhileCollector(
    state: FlagHolder,
    next: FlowCollector,
    predicate: suspend (Any?) -> Boolean
) : FlowCollector {
    private val _state: FlagHolder = state
    private val next: FlowCollector = next
    private val predicate: suspend (Any?) -> Boolean = predicate
    override suspend fun emit(value: Any?) {
        // Once the flag is set, predicate is never called again, and the flag persists in the
        // shared FlagHolder across emissions.
        if (_state.value) {
            next.emit(value)
            return
        }
        if (!predicate(value)) {
            // The value that first fails the predicate is passed on as well.
            _state.value = true
            next.emit(value)
            return
        }
        return
    }
}
