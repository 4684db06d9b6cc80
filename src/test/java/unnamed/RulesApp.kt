package unnamed

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.norvorix.support.agent.AgentApp
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A test of the app's rules, on the app as Robolectric starts it. */
@RunWith(RobolectricTestRunner::class)
abstract class RulesBase {
    val app = startedApp()

    /**
     * Runs what the test's state writes posted to Compose's main dispatcher (once any earlier test composed): a
     * message dropped at the test's end would leave that static dispatcher never idle in the next Compose test.
     */
    @After fun runPosted() = shadowOf(Looper.getMainLooper()).idle()
}

/** The app as Robolectric starts it, once its start-up run is done, with no session kept from earlier tests. */
private fun startedApp(): AgentApp {
    val app = ApplicationProvider.getApplicationContext<AgentApp>()
    val deadline = System.currentTimeMillis() + 20_000
    while (app.state.loaded.value != true) {
        check(System.currentTimeMillis() < deadline) { "the start-up run did not finish" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    runBlocking { app.state.clearSession() }
    return app
}

/** An answer of the staff API: the {"data": ...} envelope, or the error envelope with [status]. */
fun answer(data: String, status: Int = 200): MockResponse = MockResponse().setResponseCode(status)
    .setHeader("Content-Type", "application/json").setBody(if (status < 300) """{"data":$data}""" else data)
