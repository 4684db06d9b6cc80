/*
 * Inserts a canned response, fetched for one suggestion and ticket through the view model's API
 * client, into an editor state. invoke and create give each call a fresh instance that holds the
 * suggestion, ticket, editor state and toast context. invokeSuspend requests the response once and
 * handles the result after resuming. Errors from the request and from reading the response are
 * collected as a ResultFailure instead of propagating, so only a failed incoming result on the
 * first run escapes.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Helper for inserting canned suggestions.
 */
class InsertSuggestionToastCoroutine(
    val viewModel: SupportViewModel,
    val suggestion: CannedResponseListItem,
    val ticketId: Int,
    val editorState: MutableState<Any?>,
    val toastContext: Context,
    completion: Continuation<Any?>?
) : BaseSuspendLambda(2, completion), TwoArgFunction {
    /**
     * Set before the request suspends, so the next invokeSuspend is handled as the resume.
     */
    var invoked = false
    var scope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<Any?>, p1) as InsertSuggestionToastCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val coroutine = InsertSuggestionToastCoroutine(viewModel, suggestion, ticketId, editorState, toastContext, completion)
        coroutine.scope = value
        return coroutine
    }

    /**
     * Fetches the canned response for the suggestion id and ticket, then replaces the editor's
     * current selection with its text. On failure, a long toast shows the error message and the
     * editor is left unchanged.
     */
    override fun invokeSuspend(result: Any?): Any? {
        var current = result
        val suspended = COROUTINE_SUSPENDED
        val invoked = this.invoked
        var outcome: Any? = null
        lateinit var failure: Throwable
        received@ do {
            failed@ do {
                if (invoked) {
                    if (!invoked) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(current)
                    } catch (e: Throwable) {
                        failure = e
                        break@failed
                    }
                } else {
                    ResultUtils.throwOnFailure(current)
                    val viewModel = this.viewModel
                    val suggestion = this.suggestion
                    try {
                        val service = viewModel.apiClient.service
                        val id = suggestion.id
                        this.scope = null
                        this.invoked = true
                        // A failed result on resume lands in the catch under the invoked branch
                        // and is recorded the same way as a failure thrown here.
                        current = service.getCannedResponse(id, ticketId, this)
                        if (current === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        break@failed
                    }
                }
                try {
                    outcome = (current as ApiResponse<*>).data as CannedResponse?
                    break@received
                } catch (e: Throwable) {
                    failure = e
                }
            } while (false)
            outcome = ResultFailure(failure)
        } while (false)
        val editor = this.editorState
        if (outcome !is ResultFailure) {
            val inserted = (outcome as CannedResponse).text
            val current = editor.value as EditorValue
            // Taking min and max handles a reversed selection. The selected text between them is
            // replaced, and with a collapsed selection the response is inserted at the cursor.
            val selStart = TextRanges.min(current.selection)
            val selEnd = TextRanges.max(current.selection)
            val styled = current.styledText
            val before = styled.text.substring(0, selStart)
            // Ensure inserted sections are separated by line breaks. Avoid adding leading
            // whitespace in the input field for the first suggestion, but ensure subsequent
            // suggestions are separated by a double line break.
            val beforeIsBlank = before.isBlank()
            // For example, before "Hi" gets two newlines, "Hi" followed by one newline gets one
            // more, and a blank before, or one already ending in two newlines, gets none.
            var prefix = ""
            if (!beforeIsBlank && !before.endsWith("\n\n")) {
                prefix = "\n"
                if (!before.endsWith("\n")) {
                    prefix = "\n\n"
                }
            }
            val after = styled.text.substring(selEnd)
            val newText = StringBuilder(before).append(prefix).append(inserted).append(after).toString()
            // The cursor collapses just after the inserted text: selStart 2, a two-character
            // prefix and a five-character response put it at 9.
            val cursor = prefix.length + selStart
            val newCursor = inserted.length + cursor
            val selection = TextRangePacking.pack(newCursor, newCursor)
            editor.value = EditorValue(newText, selection, 4)
        }
        val context = this.toastContext
        // The toast text comes from ApiErrors.from, and the coroutine returns Unit on both the
        // success and failure paths.
        val error = FailureLookup.exceptionOrNull(outcome)
        if (error != null) {
            Toast.makeText(context, ApiErrors.from(error).message, Toast.LENGTH_LONG).show()
        }
        return Unit
    }
}
