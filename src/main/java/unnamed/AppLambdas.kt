package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable as Content
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

// The app's small lambdas, one class for several kinds as the bodies construct them. A composable one
// is called with the bodies' composer (see BodyCall) and draws through Composer.emit.

private fun body(c: Any?, content: @Content () -> Unit): Any {
    (c as Composer).emit(content)
    return Unit
}

/** Sets the holder to the value given; kind 8 is the empty ticket list's content. */
class StateSetter(@JvmField val holder: StateHolder, @JvmField val kind: Byte) : Callback1 {
    override fun invoke(p1: Any?): Any {
        if (kind == 8.toByte()) {
            (p1 as LazyListScope).item { EmptyNote("No tickets here.") }
        } else {
            holder.value = p1
        }
        return Unit
    }
}

/** Kinds 16, 18, 19 open a picker's menu (toggle); 17 and 20 close it. */
class StateToggle(@JvmField val holder: StateHolder, @JvmField val kind: Byte) : Callback0 {
    override fun invoke(): Any {
        holder.value = when (kind.toInt()) {
            17, 20 -> false
            else -> !(holder.value as Boolean)
        }
        return Unit
    }
}

/**
 * Sets a flag: kinds 5, 8 and 13 clear it (a menu's dismiss); the others set it (a menu's open
 * button, the ticket's reload, 23 the sign-out confirmation).
 */
class StateAction(@JvmField val holder: MutableStateValue, @JvmField val kind: Byte) : Producer {
    override fun invoke(): Any {
        holder.value = when (kind.toInt()) {
            5, 8, 13 -> false
            else -> true
        }
        return Unit
    }
}

/** Kind 1: the sign-out button's label, or a spinner while signing out. */
class StateContent(@JvmField val busy: StateValue, @JvmField val kind: Byte) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) { BusyLabel(busy.value as Boolean, "Sign out") }
}

/** Kind 1: opens the system's notification settings for the app. */
class ContextAction(@JvmField val context: Context, @JvmField val kind: Byte) : Producer {
    override fun invoke(): Any {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return Unit
    }
}

/** Kind 6: the notification settings button's label, by whether notifications may be shown. */
class ViewModelContent(@JvmField val viewModel: SupportViewModel, @JvmField val kind: Byte) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) {
        Text(if (viewModel.notifier.areNotificationsAllowed()) "Notification settings" else "Turn on notifications")
    }
}

/** The new-ticket form's menus: kind 0 (options, id, open) categories, kind 1 (id, open, options) priorities. */
class DropdownItems(@JvmField val a: StateHolder, @JvmField val b: StateHolder, @JvmField val c: StateHolder, @JvmField val kind: Byte) : Composable {
    override fun invoke(p1: Any?, composer: Any?, changed: Any?) = body(composer) {
        if (kind == 0.toByte()) {
            (a.value as TicketMetadata?)?.categories.orEmpty().forEach { category ->
                DropdownMenuItem({ Text(category.name) }, { b.value = category.id; c.value = false })
            }
        } else {
            DropdownMenuItem({ Text("Default") }, { a.value = null; b.value = false })
            (c.value as TicketMetadata?)?.priorities.orEmpty().forEach { priority ->
                DropdownMenuItem({ Text(priority.label) }, { a.value = priority.id; b.value = false })
            }
        }
    }
}

/** The ticket's Priority (kind 0) or Category (kind 1) value, with a menu to change it. */
class FieldSectionContent(
    @JvmField val access: AgentPermissions, @JvmField val ticket: TicketSummary, @JvmField val options: StateValue,
    @JvmField val update: Composable, @JvmField val kind: Byte,
) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) {
        val metadata = options.value as TicketMetadata?
        if (kind == 0.toByte()) {
            MenuField(ticket.priority?.label ?: "None", true) { close ->
                metadata?.priorities.orEmpty().forEach { priority ->
                    DropdownMenuItem({ Text(priority.label) }, { close(); update.invoke("priority", priority.id, null) })
                }
            }
        } else {
            MenuField((ticket.category ?: ticket.department)?.name ?: "None", true) { close ->
                metadata?.categories.orEmpty().forEach { category ->
                    DropdownMenuItem({ Text(category.name) }, { close(); update.invoke("category", category.id, null) })
                }
            }
        }
    }
}

/** Kind 4: the ticket's Status, with a menu of the statuses the agent may set. */
class StatusSectionContent(
    @JvmField val access: AgentPermissions, @JvmField val statuses: List<*>, @JvmField val ticket: TicketSummary,
    @JvmField val update: Composable, @JvmField val kind: Byte,
) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) {
        MenuField(ticket.status?.label ?: "None", access.statusChangeAllowed) { close ->
            statuses.forEach {
                val status = it as StatusOption
                DropdownMenuItem({ Text(status.label) }, { close(); update.invoke("status", status.id, null) })
            }
        }
    }
}

/** The ticket's Owner, with the assignment menu (ComposeContent kind 2) when the agent may assign. */
class OwnerSectionContent(
    @JvmField val canEdit: Boolean, @JvmField val ticket: TicketSummary, @JvmField val access: AgentPermissions,
    @JvmField val agentId: Int?, @JvmField val update: Composable, @JvmField val options: StateValue,
) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) {
        MenuField(ticket.assignee?.name ?: "Unassigned", canEdit) { close ->
            val dismiss = object : Action { override fun invoke(): Any { close(); return Unit } }
            Body(ComposeContent(access, agentId, ticket, update, options), dismiss)
        }
    }
}

/** The reply's "status after reply" menu: Automatic, then each status. */
class StatusMenuContent(@JvmField val selected: StateHolder, @JvmField val statuses: List<*>, @JvmField val open: StateHolder) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) {
        DropdownMenuItem({ Text("Automatic") }, { selected.value = null; open.value = false })
        statuses.forEach {
            val status = it as StatusOption
            DropdownMenuItem({ Text(status.label) }, { selected.value = status.id; open.value = false })
        }
    }
}

/** The canned responses; picking one inserts its text (for this ticket) at the reply's cursor. */
class CannedResponseMenuContent(
    @JvmField val responses: List<*>, @JvmField val scope: TaskScope, @JvmField val viewModel: SupportViewModel,
    @JvmField val ticketId: Int, @JvmField val context: Context, @JvmField val open: StateHolder, @JvmField val reply: StateHolder,
) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) {
        responses.forEach {
            val response = it as CannedResponseListItem
            DropdownMenuItem({ Text(response.title) }, {
                open.value = false
                Coroutines.launch(scope, null, InsertSuggestionToastCoroutine(viewModel, response, ticketId, reply, context, null), 3)
            })
        }
    }
}

/** Kind 1: the message field's label. */
class NoteLabelContent(@JvmField val kind: Byte, @JvmField val internalNote: Boolean) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) { Text(if (internalNote) "Note" else "Reply") }
}

/** Kind 2: an agent's item in the assignment menu. */
class AgentMenuLabel(@JvmField val agent: Named, @JvmField val kind: Byte) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) { Text(agent.name) }
}

/** The ticket card's header: kind 1 its number and contact, kind 0 its subject. */
class HeaderLine(@JvmField val ticket: TicketSummary, @JvmField val kind: Byte) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) {
        if (kind == 1.toByte()) {
            Text(ticket.displayId, color = MaterialTheme.colorScheme.onSurfaceVariant, fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.width(8.dp))
            Text(if (ticket.contactName.isBlank()) ticket.contactEmail else "${ticket.contactName} <${ticket.contactEmail}>",
                color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall)
        } else {
            Text(ticket.subject.ifBlank { "(no subject)" }, Modifier.padding(top = 4.dp), style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** The ticket screen's overflow menu: reply to the customer or add a note. */
class MenuBody(@JvmField val callbacks: TicketListCallbacks, @JvmField val ticket: StateValue, @JvmField val permissions: StateHolder, @JvmField val open: StateHolder) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) {
        val locked = (ticket.value as TicketSummary?)?.locked == true
        DropdownMenuItem({ Text("Reply to customer") }, { open.value = false; callbacks.onCompose(false) }, enabled = !locked)
        DropdownMenuItem({ Text("Add internal note") }, { open.value = false; callbacks.onCompose(true) })
    }
}

/** Starts the sign-in, unless one is running. */
class LoginClick(
    @JvmField val scope: TaskScope, @JvmField val loading: StateHolder, @JvmField val error: StateHolder, @JvmField val user: StateHolder,
    @JvmField val password: StateHolder, @JvmField val twoStep: StateHolder, @JvmField val code: StateHolder, @JvmField val viewModel: SupportViewModel,
    @JvmField val resolved: StateHolder, @JvmField val address: StateHolder, @JvmField val pending: StateHolder, @JvmField val hint: StateHolder,
    @JvmField val preview: StateHolder,
) : FunctionRef {
    override fun invoke(): Any {
        if (loading.value as Boolean) return Unit
        loading.value = true
        error.value = null
        scope.launch {
            loginFlowAttempt(viewModel, resolved, address, pending, hint, preview, user, password, loading, error, twoStep, code)
        }
        return Unit
    }
}

/** The keyboard's done action: kind 0 on the password field, kind 1 on the code field; both sign in. */
class SubmitAction(
    @JvmField val scope: TaskScope, @JvmField val loading: StateHolder, @JvmField val error: StateHolder, @JvmField val user: StateHolder,
    @JvmField val password: StateHolder, @JvmField val twoStep: StateHolder, @JvmField val code: StateHolder, @JvmField val viewModel: SupportViewModel,
    @JvmField val resolved: StateHolder, @JvmField val address: StateHolder, @JvmField val pending: StateHolder, @JvmField val hint: StateHolder,
    @JvmField val preview: StateHolder, @JvmField val kind: Byte,
) : Callback1 {
    override fun invoke(p1: Any?): Any =
        LoginClick(scope, loading, error, user, password, twoStep, code, viewModel, resolved, address, pending, hint, preview).invoke()
}

/** Kind 3: the sign-in button's label, or a spinner while signing in. */
class ButtonContent(@JvmField val loading: StateHolder, @JvmField val twoStep: StateHolder, @JvmField val kind: Byte) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) {
        BusyLabel(loading.value as Boolean, if (twoStep.value as Boolean) "Verify" else "Sign in")
    }
}

/** Kind 1: leaves two-step verification, back to the password. */
class CancelTwoStep(@JvmField val twoStep: StateHolder, @JvmField val code: StateHolder, @JvmField val error: StateHolder, @JvmField val kind: Byte) : Callback0 {
    override fun invoke(): Any {
        twoStep.value = false
        code.value = ""
        error.value = null
        return Unit
    }
}

/** Kind 14: a typed address drops the earlier resolution and hint. */
class AddressChangeHandler(@JvmField val address: StateHolder, @JvmField val resolved: StateHolder, @JvmField val hint: StateHolder, @JvmField val kind: Byte) : Callback1 {
    override fun invoke(p1: Any?): Any {
        address.value = p1
        resolved.value = null
        hint.value = null
        return Unit
    }
}

/** Resolves the typed address once the field loses focus. */
class AddressFocusHandler(
    @JvmField val viewModel: SupportViewModel, @JvmField val scope: TaskScope, @JvmField val address: StateHolder, @JvmField val resolved: StateHolder,
    @JvmField val pending: StateHolder, @JvmField val hint: StateHolder, @JvmField val preview: StateHolder,
) : Callback1 {
    override fun invoke(p1: Any?): Any {
        if (!(p1 as FocusState).isFocused) resolveAddress(viewModel, scope, address, resolved, pending, hint, preview)
        return Unit
    }
}

internal fun resolveAddress(
    viewModel: SupportViewModel, scope: TaskScope, address: StateHolder, resolved: StateHolder,
    pending: StateHolder, hint: StateHolder, preview: StateHolder,
) {
    if ((address.value as String).isBlank() || resolved.value != null || pending.value as Boolean) return
    scope.launch { validateLogin(viewModel, resolved, address, pending, hint, preview) }
}

/** The address field's end: a spinner while resolving, a check once resolved, else a button to resolve. */
class AddressTrailing(
    @JvmField val viewModel: SupportViewModel, @JvmField val scope: TaskScope, @JvmField val address: StateHolder, @JvmField val pending: StateHolder,
    @JvmField val resolved: StateHolder, @JvmField val hint: StateHolder, @JvmField val preview: StateHolder,
) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) {
        when {
            pending.value as Boolean -> CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            resolved.value != null -> Icon(Icons.Filled.CheckCircle, "Help desk found", tint = AppColors.accent)
            else -> IconButton({ resolveAddress(viewModel, scope, address, resolved, pending, hint, preview) }) {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, "Check address")
            }
        }
    }
}

/** Shows the password as dots. */
class PasswordMask : TextMask, VisualTransformation by PasswordVisualTransformation()

/** Kind 3: the password field's show/hide button. */
class VisibilityIcon(@JvmField val visible: StateHolder, @JvmField val kind: Byte) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) {
        val shown = visible.value as Boolean
        IconButton({ visible.value = !shown }) {
            Icon(if (shown) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, if (shown) "Hide password" else "Show password")
        }
    }
}

/** A line of text: a field's label, or its supporting text (kind 28, the address hint). */
class SupportingText(@JvmField val text: String, @JvmField val kind: Byte) : BiFunctionLike {
    override fun invoke(p1: Any?, p2: Any?) = body(p1) { Text(text) }
}

/** A button's label. */
class ButtonText(@JvmField val text: String) : Composable {
    override fun invoke(p1: Any?, c: Any?, changed: Any?) = body(c) { Text(text) }
}

/** Menu items' actions: kind 12 unassigns the ticket; each closes the menu first. */
class ActionPair(@JvmField val close: Action, @JvmField val update: Composable, @JvmField val kind: Byte) : Action {
    override fun invoke(): Any {
        close.invoke()
        update.invoke("assignee", 0, null)
        return Unit
    }
}

/** Kind 14 assigns the ticket to the agent id given, kind 15 to the agent given. */
class ActionWithArg(@JvmField val close: Action, @JvmField val update: Composable, @JvmField val agent: Any?, @JvmField val kind: Byte) : Action {
    override fun invoke(): Any {
        close.invoke()
        update.invoke("assignee", if (kind == 15.toByte()) (agent as Named).id else agent as Int, null)
        return Unit
    }
}

/**
 * A change to the ticket from its field menus: (field, id, unused), field one of status,
 * priority, category, assignee (id 0: nobody). The answer replaces the ticket shown.
 */
class TicketUpdate(@JvmField val scope: TaskScope, @JvmField val viewModel: SupportViewModel, @JvmField val ticket: StateHolder, @JvmField val error: StateHolder) : Composable {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val current = ticket.value as TicketSummary? ?: return Unit
        val id = p2 as Int
        val request = when (p1) {
            "status" -> TicketUpdateRequest(statusId = id)
            "priority" -> TicketUpdateRequest(priorityId = id)
            "category" -> TicketUpdateRequest(categoryId = id)
            else -> TicketUpdateRequest(assigneeId = id)
        }
        scope.launch {
            try {
                val updated = viewModel.apiClient.service.updateTicket(current.id, request).data
                ticket.value = updated
                error.value = null
                viewModel.ticketChanged(updated, true)
            } catch (e: Exception) {
                error.value = ApiErrors.from(e).message
            }
        }
        return Unit
    }
}

/** The second ticket list's retry: loads its first page again. */
class ReloadAction(
    @JvmField val scope: TaskScope, @JvmField val loading: StateHolder, @JvmField val error: StateHolder, @JvmField val listKey: StateHolder,
    @JvmField val refreshing: StateHolder, @JvmField val viewModel: SupportViewModel, @JvmField val tickets: TicketCache, @JvmField val hasMore: StateHolder,
    @JvmField val page: PageCounter, @JvmField val total: PageCounter, @JvmField val counts: StateHolder, @JvmField val messages: ActionDispatcher,
) : Callback0 {
    override fun invoke(): Any {
        scope.launch { reloadTicketList(tickets, page, total, loading, error, listKey, refreshing, hasMore, viewModel, counts, loading, messages) }
        return Unit
    }
}

/** The second ticket list's rows. */
class TicketListItems(
    @JvmField val tickets: TicketCache, @JvmField val refresh: StateHolder, @JvmField val page: PageCounter,
    @JvmField val callbacks: TicketListCallbacks, @JvmField val options: StateHolder,
) : Callback1 {
    override fun invoke(p1: Any?): Any {
        (p1 as LazyListScope).items(tickets, key = { it.id }) { ticket ->
            TicketRow(ticket) { callbacks.onOpenTicket(ticket) }
            HorizontalDivider()
        }
        return Unit
    }
}

@Content
internal fun BusyLabel(busy: Boolean, label: String) {
    if (busy) CircularProgressIndicator(Modifier.size(20.dp), color = LocalContentColor.current, strokeWidth = 2.dp) else Text(label)
}

/** The reply's setters: kind 5 its text, 4 "email the customer", 6 "add my signature". */
class ValueSetter(@JvmField val holder: StateHolder, @JvmField val kind: Byte) : Sink {
    override fun invoke(p1: Any?): Any {
        holder.value = p1
        return Unit
    }
}
