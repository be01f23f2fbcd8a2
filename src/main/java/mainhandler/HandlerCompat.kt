/*
 * Creates a Handler that posts asynchronous messages for a given Looper. On API 28 and up it calls
 * Handler.createAsync through reflection. Older versions use the (Looper, Callback, boolean)
 * constructor with true, or a plain Handler when that constructor is missing. factory wraps a
 * main-looper handler and is null if creating it throws.
 */
package mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper

object HandlerCompat {
    @JvmStatic
    fun createHandler(looper: Looper?): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            val m = (Handler::class.java).getDeclaredMethod("createAsync", Looper::class.java)
            // createAsync is static, so invoke gets null as the receiver.
            m.invoke(null, looper) as Handler
        } else {
            try {
                val c = (Handler::class.java).getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
                // Null callback; true is the async flag.
                c.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }

    /**
     * runCatching leaves factory null instead of throwing during object initialisation.
     */
    private val factory = runCatching {
        MainHandlerFactory(createHandler(Looper.getMainLooper()))
    }.getOrNull()


}
