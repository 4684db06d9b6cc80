/*
 * Shows ActionModeCoroutine's toolbar twice from one worker thread, while the test thread pumps
 * the main looper and finishes whatever action mode the toolbar holds. Each show blocks its worker
 * until its toolbar closes, so a loop ends only when the finish reaches the toolbar that this show
 * started.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** ActionModeCoroutine's floating toolbar, shown from a thread other than the view's. */
@RunWith(RobolectricTestRunner::class)
class ToolbarRulesTest {
    @Test fun eachShowFromAnotherThreadEndsWithItsOwnToolbar() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val view = View(activity).also { activity.setContentView(it) }
        val toolbar = ActionModeToolbar(view, ToolbarState(), null)
        val worker = Executors.newSingleThreadExecutor()
        repeat(2) {
            val shown = worker.submit<Any?> {
                // The raw continuation goes to invoke, which either returns a result at once or
                // resumes the continuation later.
                runBlocking { suspendCoroutineUninterceptedOrReturn<Any?> { ActionModeCoroutine(toolbar, ToolbarRequest(), null, 0).invoke(it) } }
            }
            // The show runs on the view's looper; closing the toolbar it started ends this show's wait.
            val deadline = System.currentTimeMillis() + 10_000
            while (!shown.isDone && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                // actionMode may be null until the looper has run the show, hence the safe call on
                // each pass.
                toolbar.actionMode?.finish()
                Thread.sleep(10)
            }
            assertTrue("show ${it + 1} still waits", shown.isDone)
        }
        // Stops the executor's worker thread, interrupting it if it is still blocked.
        worker.shutdownNow()
    }
}
