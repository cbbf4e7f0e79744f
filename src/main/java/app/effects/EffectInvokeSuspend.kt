/*
 * Suspending extension that returns the result of the handler loading the given store.
 */
package app.effects

import app.store.ActionStore

internal suspend fun EffectContext.invokeSuspend(store: ActionStore): Any? {
    return handler.load(store)
}
