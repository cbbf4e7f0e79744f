package app.io

import collectors.CapturingCollector
import collectors.ForwardingCollector
import flowstate.AbortException
import flowstate.FlowMarkers
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import jobs.CompletedWithError
import jobs.FinishingState
import jobs.TaskKey
import jobs.TaskSupport
import kotlin.coroutines.coroutineContext
import refs.ValueHolder
import symbols.Marker

object FlowUtils {
    @JvmField
    val none = Marker(12, "NONE", false)

    @JvmField
    val pending = Marker(12, "PENDING", false)

    /**
     * Collects [source] into [collector]. Returns null when collection completes,
     * or the exception it failed with when that may be handled by the caller.
     */
    suspend fun collectSafely(
        source: FlowSource,
        collector: FlowCollector
    ): Throwable? {
        // Holds the exception recorded by the wrapping collector, if any.
        val ownEmitterLatch = ValueHolder()
        val caught: Throwable
        try {
            source.collect(ForwardingCollector(collector, ownEmitterLatch, 1))
            return null
        } catch (e: Throwable) {
            caught = e
        }

        // Set only when the wrapping collector recorded a failure from the downstream collector.
        val ownEmitterStored = ownEmitterLatch.value as Throwable?

        // The recorded exception itself is rethrown unchanged.
        if (ownEmitterStored != null && ownEmitterStored == caught) {
            throw caught
        }

        // An exception that is the cancellation cause of the current job is rethrown as well.
        val completionJob = coroutineContext[TaskKey.INSTANCE]
        if (completionJob != null) {
            val support = completionJob as TaskSupport
            val state = support.state()
            if ((state is CompletedWithError || state is FinishingState && state.cancelling()) &&
                support.cancellationCause() == caught
            ) {
                throw caught
            }
        }

        // The failure came only from upstream, so it is returned for the caller to handle.
        if (ownEmitterStored == null) {
            return caught
        }

        // Both exist: one is thrown with the other attached as suppressed.
        if (caught is CancellationException) {
            ownEmitterStored.addSuppressed(caught)
            throw ownEmitterStored
        }

        caught.addSuppressed(ownEmitterStored)
        throw caught
    }

    suspend fun firstValue(source: FlowSource)
            : Any? {
        val NO_VALUE = FlowMarkers.NO_VALUE
        val ref = ValueHolder()
        // The NO_VALUE sentinel tells an empty flow apart from one whose first element is null.
        ref.value = NO_VALUE

        // An abort raised by this collector ends collection normally; any other one is rethrown.
        val collector = CapturingCollector(2, ref)
        try {
            source.collect(collector)
        } catch (e: AbortException) {
            // The identity check makes sure only the abort raised by this collector ends
            // collection quietly.
            if (e.owner !== collector) throw e
        }

        val result = ref.value
        if (result === NO_VALUE) {
            // Thrown only when the flow completed without emitting.
            throw NoSuchElementException("Expected at least one element")
        }
        return result
    }
}
