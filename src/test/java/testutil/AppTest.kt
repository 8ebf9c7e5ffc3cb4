/*
 * Base class for the Robolectric tests: it nulls singletons by reflection before each test,
 * launches MainActivity, and runs the main looper forward in simulated time.
 */
package testutil

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixravel.main.MainActivity
import com.ixravel.solosdk.SoloBackend
import managers.LanguageManager
import managers.SessionManager
import managers.TranslationManager
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Each test starts the app afresh: the singletons hold no state from an earlier test. */
abstract class AppTest {
    @Before
    fun resetState() {
        for (type in listOf(TranslationManager::class.java, SessionManager::class.java, LanguageManager::class.java, SoloBackend::class.java)) {
            // Each class must declare a static field named instance; otherwise getDeclaredField
            // throws and every test fails. set(null, null) writes that static field.
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Moves the main looper's clock forward and runs every task due by then, so callbacks delayed
     * up to 500 ms run by default.
     */
    fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts shown under the view. */
    fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees give
        // nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
