/*
 * Suspending extension that returns whatever the context handler's query produces.
 */
package app.dispatch

internal suspend fun ActionContext.invokeSuspend(): Any? {
    return handler.query()
}
