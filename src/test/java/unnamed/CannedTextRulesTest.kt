/*
 * Checks how InsertSuggestionToastCoroutine places a fetched canned response into editor text. A
 * MockWebServer answers the fetch, and the test compares the editor value before and after a
 * launch. Each insert makes one request, so every case enqueues its own answer before inserting.
 */
package unnamed

import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** InsertSuggestionToastCoroutine: where a canned response goes in the editor text, its line breaks and the cursor. */
class CannedTextRulesTest : RulesBase() {
    /**
     * Started while the test object is built, so its URL exists before the init block reads it.
     */
    private val mock = MockWebServer().apply { start() }

    init {
        // Every API call in these tests goes to the mock server.
        app.state.apiClient.baseUrl = mock.url("/").toString()
    }

    @After fun stop() = mock.shutdown()

    /** Picks canned response 2 for ticket 7 with the editor holding [text] and [selection] (start, end). */
    private fun insert(text: String, start: Int, end: Int): Pair<Any?, EditorValue> {
        // The editor state holds the text and a packed start and end for the selection.
        val editor = StateHolder(EditorValue(text, TextRangePacking.pack(start, end), 6))
        val before = editor.value
        runBlocking {
            Coroutines.launch(this, null, InsertSuggestionToastCoroutine(app.state, CannedResponseListItem(2, "Thanks"), 7, editor, app, null), 3).join()
        }
        // Returns both values so a test can check that a failed fetch leaves the very same object.
        return before to editor.value as EditorValue
    }

    @Test fun cannedTextIsSeparatedByLineBreaksAndTheCursorFollowsIt() {
        val cases = listOf(
            // text, selection -> text, cursor
            Triple("  ", 2 to 2, "  Thanks!" to 9),
            Triple("Hi", 2 to 2, "Hi\n\nThanks!" to 11),
            Triple("Hi\n", 3 to 3, "Hi\n\nThanks!" to 11),
            Triple("Hi\n\n", 4 to 4, "Hi\n\nThanks!" to 11),
            // A reversed selection: the selected "world" is replaced.
            Triple("Hello world!", 11 to 6, "Hello \n\nThanks!!" to 15),
        )
        for ((text, selection, expected) in cases) {
            mock.enqueue(answer("""{"id":2,"title":"Thanks","text":"Thanks!"}"""))
            val result = insert(text, selection.first, selection.second).second
            assertEquals(text, expected.first, result.real.text)
            assertEquals(text, TextRange(expected.second), result.real.selection)
        }
        // takeRequest returns the first recorded request, whose path carries the canned id and
        // ticket 7.
        assertEquals("/api/app/v1/staff/canned/2?ticket=7", mock.takeRequest().path)
    }

    @Test fun aFailureShowsItsMessageAndLeavesTheEditor() {
        mock.enqueue(answer("""{"error":{"code":"not_found","message":"No such canned response."}}""", 404))
        val (before, after) = insert("Hi", 2, 2)
        // assertSame checks that the editor was never written, not only that its value is equal.
        assertSame(before, after)
        assertEquals("No such canned response.", ShadowToast.getTextOfLatestToast())
    }
}
