/*
 * Builds one main-looper handler, wrapped in a HandlerDispatcher, and offers createHandler for any
 * looper. On API 28 and up it calls Handler.createAsync through reflection. Below that it looks up
 * a three-argument Handler constructor and falls back to a plain Handler.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainThreadHandlers {
    /**
     * This is built when the object is first used. Any exception during handler creation leaves
     * this null instead of failing initialization.
     */
    private val mainThreadDispatcher : HandlerDispatcher? = runCatching {
        HandlerDispatcher(createHandler(Looper.getMainLooper()))
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                .invoke(null, looper) as Handler
        } else {
            val ctor = try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
            } catch (e: NoSuchMethodException) {
                // A missing constructor yields null so the plain-handler fallback below applies;
                // other reflection exceptions are not caught.
                null
            }
            // Fall back to a plain handler when the async constructor is missing
            ctor?.newInstance(looper, null, true) ?: Handler(looper)
        }
}
