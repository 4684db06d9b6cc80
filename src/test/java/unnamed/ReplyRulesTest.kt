/*
 * Points the app's API client at a MockWebServer that answers each request with a created ticket,
 * or with failure once a test sets it. The tests then call sendNote and parse the multipart
 * request it made. send fixes the message Thanks and ticket 7 and varies note, status, notify and
 * signature, then checks that sending was cleared. received takes one recorded request at a time,
 * so each send needs exactly one received call, in order. Only onSent records anything, which lets
 * tests tell success from failure.
 */
package unnamed

import androidx.compose.runtime.mutableStateListOf
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** SendNoteCoroutine's sendNote: the multipart fields of a reply and a note, and how a failure is shown. */
class ReplyRulesTest : RulesBase() {
    private val vm = app.state
    private val mock = MockWebServer()
    private var failure: MockResponse? = null
    private val sent = ArrayList<String>()
    private val error = StateHolder(null)
    private val sending = StateHolder(true)
    private val nav = object : TicketListCallbacks {
        override fun onOpenTicket(ticket: TicketSummary) = Unit
        override fun onNewTicket() = Unit
        override fun onCompose(note: Boolean) = Unit
        override fun onSent() { sent += "sent" }
    }

    init {
        // The dispatcher reads failure on every request, so a test can switch the answer between
        // sends without queueing responses.
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = failure ?: answer("""{"id":7,"display_id":"T-7"}""")
        }
        mock.start()
        vm.apiClient.baseUrl = mock.url("/").toString()
    }

    @After fun stop() = mock.shutdown()

    private fun send(note: Boolean, statusId: Int?, notify: Boolean, signatureOn: Boolean, signature: String?) = runBlocking {
        sending.value = true
        sendNote(note, vm, 7, app, mutableStateListOf(), StateHolder(EditorValue("Thanks", 0L, 6)), StateHolder(statusId),
            StateHolder(notify), StateHolder(signatureOn), StateHolder(AgentProfile(1, signature = signature)), nav, error, sending)
        assertEquals(false, sending.value)
    }

    /** The request's path and its multipart fields, in order. */
    private fun received(): Pair<String, List<Pair<String, String>>> {
        val request = mock.takeRequest()
        // The boundary comes from the request's own Content-Type header; without it the body
        // cannot be split into parts.
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        val fields = ArrayList<Pair<String, String>>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                // The field name is the name attribute of Content-Disposition; a part without one
                // fails the test here.
                val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"]!!)!!.groupValues[1]
                fields += name to part.body.readUtf8()
            }
        }
        return request.path!! to fields
    }

    @Test fun replySendsStatusNotifyAndSignatureFields() {
        send(false, 3, true, true, "Alex")
        assertEquals("/api/app/v1/staff/tickets/7/reply" to
            listOf("message" to "Thanks", "status_id" to "3", "notify" to "1", "add_signature" to "1"), received())
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("sent"), sent)
        // Exactly one refresh is counted, and the changed ticket is the one replied to.
        assertEquals(1, vm.refreshCount.value)
        assertEquals(7, vm.lastChangedTicket.value!!.id)
        // No status leaves the field out; a blank signature or the switch off sends add_signature 0.
        send(false, null, false, true, " ")
        assertEquals(listOf("message" to "Thanks", "notify" to "0", "add_signature" to "0"), received().second)
        send(false, null, true, false, "Alex")
        assertEquals(listOf("message" to "Thanks", "notify" to "1", "add_signature" to "0"), received().second)
    }

    @Test fun noteSendsOnlyTheMessage() {
        send(true, 3, true, true, "Alex")
        // A note goes to the notes path and carries only message, though status, notify and
        // signature were all given.
        assertEquals("/api/app/v1/staff/tickets/7/notes" to listOf("message" to "Thanks"), received())
        assertEquals("Note added", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("sent"), sent)
    }

    @Test fun failureShowsTheFieldErrorsOrElseTheMessage() {
        failure = answer("""{"error":{"code":"validation_failed","message":"Check the fields.",
            "fields":{"message":["The message can't be empty."],"attachments":["Too big."]}}}""", 422)
        send(false, null, true, true, null)
        // Field errors take the place of the envelope message and are joined with newlines in the
        // order the desk sent them.
        assertEquals("The message can't be empty.\nToo big.", error.value)
        failure = answer("""{"error":{"code":"locked","message":"This ticket is locked."}}""", 403)
        send(true, null, true, true, null)
        assertEquals("This ticket is locked.", error.value)
        // Neither failure calls onSent or counts a refresh.
        assertEquals(emptyList<String>(), sent)
        assertEquals(0, vm.refreshCount.value)
    }
}
