/*
 * Posts either a reply or an internal note on one ticket as a multipart body built from text parts
 * plus attachments. On success it updates the repository, shows a toast and calls onSent; on
 * failure it writes the error text to errorState.
 */
package unnamed

import android.content.Context
import android.widget.Toast

internal suspend fun sendNote(
    isInternalNote: Boolean,
    repository: SupportViewModel,
    ticketId: Int,
    context: Context,
    attachments: TicketCache,
    replyText: StateHolder,
    selectedStatus: StateHolder,
    notifyCustomer: StateHolder,
    includeSignature: StateHolder,
    profile: StateValue,
    callbacks: TicketListCallbacks,
    errorState: StateHolder,
    isSending: StateHolder,
) {
    // runCatching hands any exception from building or sending the request to onFailure instead of
    // letting it propagate.
    val result = runCatching {
        if (isInternalNote) {
            // Internal notes carry only the message text, without status, notify or signature
            // fields.
            val parts = linkedMapOf(
                "message" to (replyText.value as EditorValue).content.text
            )
            repository.apiClient.service.addTicketNote(ticketId, MultipartBodies.build(context, parts, attachments)).data
        } else {
            val parts = linkedMapOf(
                "message" to (replyText.value as EditorValue).content.text,
                "status_id" to (selectedStatus.value as Int?)?.toString(),
                "notify" to if (notifyCustomer.value as Boolean) "1" else "0",
                "add_signature" to if ((includeSignature.value as Boolean) && !(profile.value as AgentProfile?)?.signature.isNullOrBlank()) "1" else "0",
            )
            repository.apiClient.service.replyToTicket(ticketId, MultipartBodies.build(context, parts, attachments)).data
        }
    }.onSuccess { result ->
        repository.ticketChanged(result, true)
        Toast.makeText(context, if (isInternalNote) "Note added" else "Reply sent", Toast.LENGTH_SHORT).show()
        callbacks.onSent()
    }.onFailure { error ->
        errorState.value = ApiErrors.from(error).let { apiError ->
            apiError.errors.takeIf { it.isNotEmpty() }?.joinToString("\n") ?: apiError.message
        }
    }

    isSending.value = false
}
