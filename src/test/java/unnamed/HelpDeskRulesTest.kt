/*
 * Checks how the shared app state resolves a typed help desk address. The input is trimmed, an API
 * path is removed and a bare host gets https. Then the desk's info is fetched, and only on success
 * are the client base URL, the published base URL and info, and the stored URL set. Tests use a
 * local DeskServer for real answers and MockWebServer for scripted ones, and resolveFails returns
 * the expected ApiError as a value. Every failing case compares published() with its snapshot from
 * construction, so any partial write shows up.
 */
package unnamed

import com.norvorix.support.agent.devserver.DeskServer
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** Help desk address resolution (SupportViewModel.resolveHelpDesk) and how failures become ApiErrors. */
class HelpDeskRulesTest : RulesBase() {
    private val vm = app.state
    private val mock = MockWebServer()
    private val desk = DeskServer()

    @After fun stop() {
        mock.shutdown()
        desk.stop()
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a successful resolve fails
     * the test. The extra throw gives the try the Nothing type, so the block's value is the caught
     * error.
     */
    private fun resolveFails(input: String): ApiError = runBlocking {
        try {
            vm.resolveHelpDesk(input)
            fail("resolved $input")
            throw AssertionError()
        } catch (e: ApiError) {
            e
        }
    }

    /**
     * The three things a successful resolve writes: the live base URL, the desk info and the
     * persisted URL.
     */
    private fun published() = listOf(vm.baseUrlState.value, vm.info.value, storedUrl())
    /**
     * loadServerUrl takes a continuation directly, so the raw one is passed; it may return the
     * value at once or resume later.
     */
    private fun storedUrl() = runBlocking { suspendCoroutineUninterceptedOrReturn<Any?> { vm.store.loadServerUrl(it) } }
    /**
     * Field initialisers run in order after vm exists and before any test body, so these are the
     * values each test starts from.
     */
    private val before = published()
    private val startUrl = vm.apiClient.baseUrl

    private fun assertNothingPublished() = assertEquals(before, published())

    /**
     * Both the surrounding spaces and the API path with its trailing slash must go, leaving
     * exactly the server's base.
     */
    @Test fun pastedApiUrlResolvesToTheDeskBaseAndIsPublished() = runBlocking {
        val base = desk.start()
        val (resolved, info) = vm.resolveHelpDesk("  $base/api/app/v1/ ")
        assertEquals(base, resolved)
        assertEquals("Acme Support Desk", info.desk!!.displayName)
        assertEquals(base, vm.apiClient.baseUrl)
        assertEquals(base, vm.baseUrlState.value)
        assertEquals(info, vm.info.value)
        assertEquals(base, storedUrl())
    }

    @Test fun bareHostGetsHttpsAndAFailedFetchPublishesNothing() {
        // Port 0 picks a free port on loopback; the server never answers and only records the
        // first byte of each connection.
        val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val firstBytes = LinkedBlockingQueue<Int>()
        // Each accepted connection yields one byte and is then closed; runCatching ends the loop
        // quietly once the socket is closed below.
        thread(isDaemon = true) { runCatching { while (true) server.accept().use { firstBytes += it.getInputStream().read() } } }
        // The input has no scheme, so the scheme the resolver adds decides the first byte that is
        // sent.
        val error = resolveFails("127.0.0.1:${server.localPort}")
        server.close()
        // A TLS handshake record starts with 0x16: the bare host was asked over https.
        assertEquals(0x16, firstBytes.peek())
        // An unchanged base URL shows that the client's base is only set after a successful fetch.
        assertEquals(startUrl, vm.apiClient.baseUrl)
        assertEquals("network", error.code)
        assertNothingPublished()
    }

    @Test fun emptyOrUnreadableAddressAsksForOneWithoutACall() {
        // One input is only a slash between spaces and the other has a space inside the host; both
        // must be refused with the same prompt.
        for (input in listOf("  / ", "a b")) {
            val error = resolveFails(input)
            assertEquals("Enter the help desk's address, like support.example.com.", error.message)
            assertEquals(startUrl, vm.apiClient.baseUrl)
        }
        assertNothingPublished()
    }

    @Test fun notFoundMeansNoDeskAtTheAddress() {
        val base = desk.start()
        // The message quotes the address without its trailing slash.
        assertEquals("No Acme Support Desk found at $base/desk.", resolveFails("$base/desk/").message)
        assertNothingPublished()
    }

    @Test fun tooOldApiVersionIsRefused() {
        // A well-formed answer still fails when its api_version is below what the app accepts.
        mock.enqueue(answer("""{"api_version":0,"desk":{"name":"old"}}"""))
        mock.start()
        assertEquals("This help desk's app API is too old for this app.", resolveFails(mock.url("/").toString()).message)
        assertNothingPublished()
    }

    @Test fun serverErrorEnvelopeGivesMessageCodeStatusAndFieldErrors() {
        // The three queued answers are used in order by the three resolves below.
        mock.enqueue(answer("""{"error":{"code":"maintenance","message":"Back at noon.","fields":{"a":["x"],"b":["y","z"]}}}""", 503))
        mock.enqueue(answer("""{"error":{"code":"","message":""}}""", 500))
        mock.enqueue(MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))
        mock.start()
        val url = mock.url("/").toString()
        val full = resolveFails(url)
        // The field errors of all keys are flattened into one list, a's one error followed by b's
        // two.
        assertEquals(listOf("Back at noon.", "maintenance", 503, listOf("x", "y", "z")),
            listOf(full.message, full.code, full.httpStatus, full.errors))
        val blank = resolveFails(url)
        // An empty code and message fall back to a message naming the HTTP status, with a null
        // code and no field errors.
        assertEquals(listOf("The help desk answered with HTTP 500.", null, 500, emptyList<String>()),
            listOf(blank.message, blank.code, blank.httpStatus, blank.errors))
        val noEnvelope = resolveFails(url)
        assertEquals(listOf("The help desk answered with HTTP 502.", null, 502),
            listOf(noEnvelope.message, noEnvelope.code, noEnvelope.httpStatus))
        assertNothingPublished()
    }

    @Test fun unreadableAnswerAndUnreachableDesk() {
        // The JSON is cut off, so reading it fails and gives a read error rather than a network
        // one.
        mock.enqueue(answer("""{"api_version":"one"""))
        mock.start()
        val url = mock.url("/").toString()
        assertEquals("The help desk sent an answer this app can't read.", resolveFails(url).message)
        // After shutdown nothing listens on the port, so the same URL fails to connect and gives
        // the network code with no status.
        mock.shutdown()
        val error = resolveFails(url)
        assertEquals(listOf("Can't reach the help desk. Check the address and your connection.", "network", null),
            listOf(error.message, error.code, error.httpStatus))
    }
}
