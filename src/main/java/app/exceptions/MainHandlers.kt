/*
 * Creates Handlers on a given looper, preferring asynchronous ones when asked, and wraps a
 * main-looper async handler with c_2 as a shared main dispatcher.
 */
package app.exceptions

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.exceptions.c_2
import app.exceptions.d_2
import java.lang.reflect.Constructor

object MainHandlers {
    @JvmField
    val mainDispatcher: d_2? = runCatching {
        c_2(createMainHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @Volatile private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean) : Handler {
        // Synchronous requests get a plain Handler.
        if (!async) return Handler(looper)

        // API 28 and above provide the static createAsync factory.
        if (Build.VERSION.SDK_INT >= 28) {
            // Handler.createAsync is looked up and called through reflection.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            // Passing null as the receiver works because createAsync is static.
            return method.invoke(null, looper) as Handler
        }

        val ctor: Constructor<Handler>
        try {
            // Below API 28, the (Looper, Callback, boolean) constructor is looked up by
            // reflection.
            ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Constructor absent. Fall back to a plain handler.
            return Handler(looper)
        }
        // A null callback is passed, and true marks the handler as asynchronous.
        return ctor.newInstance(looper, null, true)
    }
}
