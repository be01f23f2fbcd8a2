package mainhandler

import android.os.Handler
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Makes the main-thread coroutine dispatcher over the given Handler (kotlinx-coroutines-android's
 * HandlerContext, made through its public Handler.asCoroutineDispatcher()).
 */
class MainHandlerFactory(handler: Handler) {
    val dispatcher: HandlerDispatcher = handler.asCoroutineDispatcher()
}
