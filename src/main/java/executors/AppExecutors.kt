/*
 * A single-thread executor, created once with the companion, so background tasks run one at a time
 * in the order they were submitted.
 */
package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's background executor. */
class AppExecutors private constructor() {
    private val background = Executors.newSingleThreadExecutor()

    fun backgroundExecutor(): Executor = background

    companion object {
        private val instance = AppExecutors()

        @JvmStatic
        fun getInstance() = instance
    }
}
