/*
 * Decides which screen the signed-in agent sees, and wires every screen to the one
 * SupportViewModel held by the application. The activity's content hands SessionRoot a slot
 * holding SignedIn. SessionRoot then shows a spinner, the sign-in form or that slot, according to
 * the view model's loaded and profile state. SignedIn keeps navigation in a single AppNav. Its
 * composing, creating and tab fields, together with the view model's selectedTicketId, choose
 * between the composer, a ticket, the new-ticket form and the two tabs, in that order of priority.
 * Each screen keeps its inputs in remembered StateHolders, passes them to a body object drawn
 * through Body, and runs network calls on a scope tied to its place in the composition.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable as Content
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.norvorix.support.agent.AgentApp
import com.norvorix.support.agent.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The app's screens and the way between them: sign-in while there is no session; then the ticket
// list and the account (tabs), a ticket (picked in the list or from a notification), its reply or
// note, and the new-ticket form.

/** Kind 0: MainActivity's content: the session's root (BiFunctionAdapter mode 0) around the signed-in screens. */
class MainContent(@JvmField val activity: MainActivity, @JvmField val kind: Byte) : BiFunctionLike {
    /**
     * Called with the composer and the change flags. It wraps SignedIn as a composable slot and
     * hands that slot, with the view model, to BiFunctionAdapter mode 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The view model is read from the application, so it outlives the activity, and every
        // screen below reads the same instance.
        val viewModel = (activity.application as AgentApp).state
        val signedIn = ComposableLambdas.remember(-1837402113, { c: Any?, _: Any? -> (c as Composer).emit { SignedIn(viewModel) } }, p1 as Composer)
        return BiFunctionAdapter(viewModel, signedIn, 0, 0).apply(p1, p2)
    }
}

/** Kind 1: each time the activity comes to the front, fetches the desk's news at once. */
class MainEffects(@JvmField val activity: MainActivity, completion: Continuation<Any?>?, @JvmField val kind: Byte) : StoreTask(completion) {
    /**
     * repeatOnLifecycle suspends until the activity is destroyed. It starts refreshContent each
     * time the activity reaches RESUMED and cancels that run when the activity drops below
     * RESUMED, so a refresh still running when the app goes to the background is stopped.
     */
    override suspend fun run(): Any? {
        val viewModel = (activity.application as AgentApp).state
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.refreshContent() }
        // Reached only after the lifecycle has ended and repeatOnLifecycle has returned.
        return Unit
    }

    /**
     * StoreTask.create calls this, so each new completion gets a fresh task with its own started
     * flag.
     */
    override fun copy(completion: Continuation<Any?>) = MainEffects(activity, completion, kind)
}

/** The session's root: a spinner until the session is loaded, sign-in without a profile, else [content]. */
@Content
internal fun SessionRoot(viewModel: SupportViewModel, content: @Content () -> Unit) = AppTheme {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // loaded is checked before profile, so a null profile counts as signed out only after
        // loading has finished; until then a spinner shows instead of the sign-in form.
        when {
            // The cast requires loaded to hold a Boolean; a null value throws here.
            !(viewModel.loaded.value as Boolean) -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            viewModel.profile.value == null -> SignInScreen(viewModel)
            else -> content()
        }
    }
}

@Content
private fun rememberTaskScope(): TaskScope {
    // The scope from rememberCoroutineScope is cancelled when the caller leaves the composition,
    // so tasks launched on it stop when their screen goes away. remember(scope) rebuilds the
    // TaskScope only when that scope changes.
    val scope = rememberCoroutineScope()
    // On the main thread, as the composition's own dispatcher is on a device (the toasts need its looper).
    return remember(scope) { TaskScope(scope.coroutineContext + Dispatchers.Main) }
}

// Statics the bodies call: coerceIn, and BiFunctionAdapter's renderSession.
object AppStatics {
    /**
     * Clamps value into the range, as Kotlin's coerceIn does, and throws IllegalArgumentException
     * when min > max. For example, coerceIn(12, 0, 10) returns 10.
     */
    @JvmStatic fun coerceIn(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    /** The session's root around [content] (BiFunctionAdapter mode 0). */
    @JvmStatic fun renderSession(session: SupportViewModel, content: Context2, composer: Composer, changed: Int, default: Int) =
        composer.emit { SessionRoot(session, slot(content)) }
}

/** A holder that follows [value], for the bodies that read state through one. */
@Content
private fun holderOf(value: Any?): StateHolder {
    // remember keeps one holder per call site. A body built once inside its own remember can
    // therefore keep this holder and still see later values.
    val holder = remember { StateHolder(value) }
    // SideEffect runs after each composition that is applied, not during it. Anything reading the
    // holder earlier in that same composition still sees the previous value.
    SideEffect { holder.value = value }
    return holder
}

@OptIn(ExperimentalMaterial3Api::class)
@Content
private fun AppBar(title: String, onBack: (() -> Unit)? = null, actions: @Content RowScope.() -> Unit = {}) {
    // navigationIcon draws nothing when onBack is null, so the sign-in and account bars show only
    // their title.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { if (onBack != null) IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
        actions = actions,
    )
}

@Content
private fun SignInScreen(viewModel: SupportViewModel) {
    // Signing in runs on the view model's scope, so it completes after this screen is gone.
    val form = remember {
        // The holders are created inside remember, so typed values survive recomposition but are
        // lost when the screen leaves the composition.
        TicketFormContent(
            StateHolder(""), TaskScope(viewModel.scope.coroutineContext), viewModel, StateHolder(""), StateHolder(""),
            StateHolder(false), StateHolder(""), StateHolder(null), StateHolder(null), StateHolder(false),
            StateHolder(null), StateHolder(false), StateHolder(false), StateHolder(null),
        )
    }
    // The effect is keyed on form, which remember never replaces. It therefore runs once each time
    // the screen enters the composition and does not overwrite later typing.
    LaunchedEffect(form) { form.detail.value = viewModel.savedAgentName() } // "Username or email": the last one signed in
    // verticalScroll with imePadding keeps the form scrollable above the keyboard.
    // consumeWindowInsets stops inner content from adding the scaffold's insets a second time.
    Scaffold(topBar = { AppBar("Sign in") }) { padding ->
        Column(Modifier.padding(padding).consumeWindowInsets(padding).verticalScroll(rememberScrollState()).imePadding()) {
            Body(form, this)
        }
    }
}

/** The signed-in screens; it is the callbacks the list, the ticket and the reply call. */
private class AppNav(val viewModel: SupportViewModel) : TicketListCallbacks {
    /**
     * 0 is the ticket list and 1 is the account tab. back() resets the tab to 0 only after every
     * other level is closed.
     */
    var tab by mutableIntStateOf(0)
    /**
     * True while the new-ticket form is open. It is only checked when no ticket is selected.
     */
    var creating by mutableStateOf(false)
    /** The reply (false) or note (true) being written for [replyTo]. */
    var composing by mutableStateOf<Boolean?>(null)
    /**
     * A plain field, not state. It changes only together with composing, and the write to
     * composing is what triggers recomposition.
     */
    var replyTo: TicketSummary? = null
    /** The ticket on the ticket screen. */
    var shown: TicketSummary? = null

    /**
     * Opening a ticket only sets selectedTicketId. SignedIn reads that value and swaps in the
     * ticket screen for the id.
     */
    override fun onOpenTicket(ticket: TicketSummary) {
        viewModel.selectedTicketId.value = ticket.id
    }

    override fun onNewTicket() {
        creating = true
    }

    override fun onCompose(note: Boolean) {
        // Returns without effect until the ticket has loaded, because shown is null until then.
        // replyTo pins the ticket the draft belongs to.
        replyTo = shown ?: return
        composing = note
    }

    /**
     * The ticket stays selected, so after sending the agent lands back on the ticket screen.
     */
    override fun onSent() {
        composing = null
    }

    /**
     * composing is cleared as well, so selecting the same ticket again later does not reopen the
     * old draft.
     */
    fun closeTicket() {
        composing = null
        viewModel.selectedTicketId.value = null
    }

    /**
     * Closes one level per press, innermost first. Example: while composing a note on ticket 7
     * from the Tickets tab, the first press clears composing and the second clears the selection.
     * After that the handler in SignedIn is disabled.
     */
    fun back() {
        val selected = viewModel.selectedTicketId.value
        when {
            // The replyTo check means a leftover draft for another ticket does not stop the ticket
            // on screen from closing.
            composing != null && replyTo?.id == selected -> composing = null
            selected != null -> closeTicket()
            creating -> creating = false
            else -> tab = 0
        }
    }
}

@Content
private fun SignedIn(viewModel: SupportViewModel) {
    // One AppNav exists per SignedIn. Signing out removes SignedIn from the composition, so the
    // next sign-in starts again on the Tickets tab.
    val nav = remember { AppNav(viewModel) }
    val selected = viewModel.selectedTicketId.value as Int?
    val snackbar = remember { SnackbarHostState() }
    // Enabled exactly when back() would change something. On the root tab the system back gesture
    // therefore falls through to the activity's default behaviour.
    BackHandler(nav.composing != null || selected != null || nav.creating || nav.tab != 0) { nav.back() }
    when {
        // This is the same test as back()'s first case. The composer shows only for the selected
        // ticket, and a stale replyTo for another ticket falls through to the ticket screen.
        selected != null && nav.composing != null && nav.replyTo?.id == selected ->
            ComposerScreen(viewModel, nav.replyTo!!, nav.composing!!, nav)
        // key(selected) drops the previous ticket's remembered state when the id changes, so
        // switching tickets starts a fresh load.
        selected != null -> key(selected) { TicketScreen(viewModel, selected, nav) }
        nav.creating -> NewTicketScreen(viewModel, nav)
        else -> Scaffold(bottomBar = {
            NavigationBar {
                NavigationBarItem(nav.tab == 0, { nav.tab = 0 }, { Icon(Icons.AutoMirrored.Filled.List, null) }, label = { Text("Tickets") })
                NavigationBarItem(nav.tab == 1, { nav.tab = 1 }, { Icon(Icons.Filled.AccountCircle, null) }, label = { Text("Account") })
            }
        }) { padding ->
            Box(Modifier.padding(padding).consumeWindowInsets(padding)) {
                // Only one tab is composed at a time, so switching tabs drops the other tab's
                // remembered state.
                if (nav.tab == 0) TicketList(viewModel, nav, snackbar) else AccountTab(viewModel)
            }
        }
    }
}

@Content
private fun AccountTab(viewModel: SupportViewModel) {
    val context = LocalContext.current
    val info by viewModel.info.collectAsState()
    // holderOf lets the account screen, which is built once, read the latest desk info.
    val helpDesk = holderOf(info)
    val signingOut = remember { StateHolder(false) }
    val signOut = remember { StateHolder(false) }
    // remember(context) rebuilds the screen only when the context changes; the holders passed in
    // stay the same objects.
    val screen = remember(context) { AccountScreen(context, viewModel.profile, helpDesk, viewModel.baseUrlState, viewModel, signingOut, signOut) }
    // The sign-out button sets signOut; the desk is told on the view model's scope, so it completes
    // after this screen is gone.
    LaunchedEffect(signOut.value) {
        // The effect is keyed on signOut's value, so it reruns when the button flips it; the run
        // with false does nothing. The effect never resets signOut.
        if (signOut.value as Boolean) {
            signingOut.value = true
            viewModel.scope.launch { viewModel.logout() }
        }
    }
    Scaffold(topBar = { AppBar("Account") }) { padding -> Body(screen, padding) }
}

/** A reply or note in the ticket's thread. */
private class ThreadEntry(val author: String, val body: String, val at: String, val note: Boolean, val files: List<Attachment>)

@Content
private fun TicketScreen(viewModel: SupportViewModel, id: Int, nav: AppNav) {
    val scope = rememberTaskScope()
    /**
     * ticket and error both start null, so the first composition shows the spinner.
     */
    val ticket = remember { StateHolder(null) }
    val error = remember { StateHolder(null) }
    /**
     * reload starts true, so entering the screen fetches the ticket. Setting it to true again
     * through the actions refetches.
     */
    val reload = remember { StateHolder(true) }
    val menuOpen = remember { StateHolder(false) }
    val metadata by viewModel.deskConfig.collectAsState()
    val options = holderOf(metadata)
    val current = ticket.value as TicketSummary?
    val permissions = holderOf(current?.permissions)
    val update = remember { TicketUpdate(scope, viewModel, ticket, error) }
    val actions = remember { ComposeContent(reload, menuOpen, nav, ticket, permissions) }
    /**
     * After each composition, AppNav learns which ticket is loaded. onCompose depends on this and
     * does nothing while it is null.
     */
    SideEffect { nav.shown = current }
    /**
     * Keyed on metadata == null: the desk config is loaded once while it is missing. A change from
     * one config to another does not rerun this.
     */
    LaunchedEffect(metadata == null) { if (metadata == null) viewModel.loadDeskConfig() }
    LaunchedEffect(reload.value) {
        if (reload.value as Boolean) {
            try {
                // The effect is keyed only on reload, not on id. key(selected) in SignedIn
                // rebuilds this screen for each new id.
                ticket.value = viewModel.apiClient.service.getTicket(id).data
                error.value = null
            } catch (e: Exception) {
                // On failure the last loaded ticket is kept. The message then shows below the
                // card, or centred in place of the spinner if nothing has loaded yet.
                error.value = ApiErrors.from(e).message
            }
            // reload goes back to false after both success and failure, so a failed fetch is not
            // retried until something sets reload again.
            reload.value = false
        }
    }
    /**
     * The title falls back to "Ticket" until the ticket loads. The back arrow calls closeTicket
     * directly rather than back().
     */
    Scaffold(topBar = { AppBar(current?.displayId ?: "Ticket", nav::closeTicket) { Body(actions, this) } }) { padding ->
        val message = error.value as String?
        if (current == null) {
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                if (message != null) Text(message, Modifier.padding(24.dp), color = MaterialTheme.colorScheme.error)
                else CircularProgressIndicator()
            }
        } else {
            val agentId = (viewModel.profile.value as AgentProfile?)?.id
            // sortedBy compares createdAt as strings, so entries follow the text order of their
            // timestamps. sortedBy is stable, so a reply and a note with equal timestamps keep the
            // reply first.
            val thread = (current.replies.map { ThreadEntry(it.author, it.body, it.createdAt, false, it.attachments) } +
                current.notes.map { ThreadEntry(it.author, it.body, it.createdAt, true, it.attachments) }).sortedBy { it.at }
            LazyColumn(
                Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding),
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // A fixed key keeps the card's state while the thread items below it change.
                item(key = "card") {
                    // A ticket whose permissions are null gets a default AgentPermissions for the
                    // card.
                    Body(ComposeContent(current, current.permissions ?: AgentPermissions(), options, update, agentId, 0), this)
                }
                if (message != null) item { Text(message, color = MaterialTheme.colorScheme.error) }
                items(thread) { ThreadCard(it) }
            }
        }
    }
}

@Content
private fun ThreadCard(entry: ThreadEntry) {
    OutlinedCard(
        Modifier.fillMaxWidth(),
        border = BorderStroke(1.dp, if (entry.note) AppColors.accent else MaterialTheme.colorScheme.outlineVariant),
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(entry.author, style = MaterialTheme.typography.titleSmall)
                if (entry.note) Text("  Internal note", color = AppColors.accent, style = MaterialTheme.typography.labelSmall)
                // A Spacer with weight 1 pushes the date to the right end of the row.
                Spacer(Modifier.weight(1f))
                Text(DateFormats.formatDate(entry.at), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            }
            Text(entry.body, Modifier.padding(top = 6.dp))
            entry.files.forEach {
                Text(it.name, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Content
private fun ComposerScreen(viewModel: SupportViewModel, ticket: TicketSummary, note: Boolean, nav: AppNav) {
    val context = LocalContext.current
    val scope = rememberTaskScope()
    val metadata by viewModel.deskConfig.collectAsState()
    val options = holderOf(metadata)
    // The draft lives in this screen's remember, so leaving the composer, by back or by sending,
    // discards it.
    val reply = remember { StateHolder(EditorValue("", 0L, 6)) }
    val files = remember { mutableStateListOf<Any?>() }
    val sending = remember { StateHolder(false) }
    val cannedOpen = remember { StateHolder(false) }
    val statusId = remember { StateHolder(null) }
    val statusOpen = remember { StateHolder(false) }
    // Notify and signature both start switched on.
    val notify = remember { StateHolder(true) }
    val signature = remember { StateHolder(true) }
    val error = remember { StateHolder(null) }
    val screen = remember {
        ReplyComposer(note, ticket, files, reply, sending, options, cannedOpen, scope, viewModel, ticket.id, context,
            statusId, statusOpen, notify, viewModel.profile, signature, error)
    }
    // The draft text drives the send button below: a blank or whitespace-only draft cannot be
    // sent.
    val text = (reply.value as EditorValue).real.text
    Scaffold(topBar = {
        AppBar(if (note) "Internal note" else "Reply", { nav.composing = null }) {
            TextButton({
                // sending is set before launching, which disables the button so a second tap
                // cannot start another send. error is cleared so only this attempt's failure
                // shows.
                sending.value = true
                error.value = null
                @Suppress("UNCHECKED_CAST")
                scope.launch {
                    // The send runs on the screen's own scope, so leaving the composer while it is
                    // running cancels it.
                    sendNote(note, viewModel, ticket.id, context, files as TicketCache, reply, statusId, notify, signature,
                        viewModel.profile, nav, error, sending)
                }
            }, enabled = !(sending.value as Boolean) && text.isNotBlank()) { Text(if (note) "Add" else "Send") }
        }
    }) { padding -> Body(screen, padding) }
}

@Content
private fun NewTicketScreen(viewModel: SupportViewModel, nav: AppNav) {
    val context = LocalContext.current
    val scope = rememberTaskScope()
    val metadata by viewModel.deskConfig.collectAsState()
    val options = holderOf(metadata)
    val subject = remember { StateHolder("") }
    val email = remember { StateHolder("") }
    val name = remember { StateHolder("") }
    val description = remember { StateHolder("") }
    val files = remember { mutableStateListOf<Any?>() }
    val busy = remember { StateHolder(false) }
    val categoryId = remember { StateHolder(null) }
    val priorityId = remember { StateHolder(null) }
    val assign = remember { StateHolder(false) }
    val notify = remember { StateHolder(true) }
    val error = remember { StateHolder(null) }
    val form = remember {
        // Built once; every holder is created in remember, so values persist across recomposition
        // but not after the form closes.
        TicketFormContent(subject, email, name, description, files, busy, options, categoryId, StateHolder(false), priorityId,
            StateHolder(false), assign, notify, error)
    }
    LaunchedEffect(metadata == null) { if (metadata == null) viewModel.loadDeskConfig() }
    Scaffold(topBar = {
        AppBar("New ticket", { nav.creating = false }) {
            TextButton({
                busy.value = true
                error.value = null
                scope.launch {
                    try {
                        // linkedMapOf keeps the fields in insertion order. An unset category or
                        // priority is passed as a null value, and the two switches are sent as "1"
                        // or "0".
                        val fields = linkedMapOf(
                            "subject" to subject.value as String,
                            "email" to email.value as String,
                            "name" to name.value as String,
                            "message" to description.value as String,
                            "category_id" to (categoryId.value as Int?)?.toString(),
                            "priority_id" to (priorityId.value as Int?)?.toString(),
                            "assign_to_me" to if (assign.value as Boolean) "1" else "0",
                            "notify" to if (notify.value as Boolean) "1" else "0",
                        )
                        val created = viewModel.apiClient.service.createTicket(MultipartBodies.build(context, fields, files)).data
                        // The view model is told about the new ticket before navigation changes.
                        viewModel.ticketChanged(created, true)
                        // creating is cleared before the new ticket is selected. Back from that
                        // ticket therefore goes to the list, not to the form.
                        nav.creating = false
                        viewModel.selectedTicketId.value = created.id
                    } catch (e: Exception) {
                        val failure = ApiErrors.from(e)
                        // Field errors, one per line, take precedence over the general message.
                        // For example, errors ["a", "b"] show as two lines; an empty list shows
                        // failure.message instead.
                        error.value = failure.errors.takeIf { it.isNotEmpty() }?.joinToString("\n") ?: failure.message
                    } finally {
                        // finally re-enables Create after both outcomes.
                        busy.value = false
                    }
                }
            }, enabled = !(busy.value as Boolean)) { Text("Create") }
        }
    }) { padding -> Body(form, padding) }
}

/**
 * A page of the second ticket list (TicketFormContent's list) into [tickets]: the list named by
 * [listKey], with its counts and paging; a failure goes to [error] (page 1) or to [messages].
 */
internal suspend fun loadTicketPage(
    error: StateHolder, listKey: StateHolder, refreshing: StateHolder, hasMore: StateHolder, viewModel: SupportViewModel,
    tickets: TicketCache, counts: StateHolder, page: PageCounter, total: PageCounter, loading: StateHolder,
    messages: ActionDispatcher, pageNo: Int,
) {
    try {
        // If no list key is set, the "open" list is requested.
        val result = viewModel.apiClient.service.getTickets(mapOf("list" to (listKey.value as String? ?: "open"), "page" to pageNo.toString())).data
        // Page 1 replaces the cached tickets; later pages append to them.
        if (pageNo == 1) tickets.clear()
        // Items whose id is already cached are skipped. For example, with ids 1–20 loaded, a page
        // 2 carrying 19–38 adds only 21–38.
        tickets.addAll(result.items.filter { item -> tickets.none { it.id == item.id } })
        counts.value = result.counts
        page.setIntValue(result.page)
        total.setIntValue(result.total)
        hasMore.value = result.hasMore
        error.value = null
    } catch (e: Exception) {
        // A failure on page 1 goes to error. A failure on a later page shows as a snackbar and
        // leaves the loaded tickets in place.
        if (pageNo == 1) error.value = ApiErrors.from(e).message else messages.real.showSnackbar(ApiErrors.from(e).message)
    }
    // refreshing is cleared after both success and failure.
    refreshing.value = false
}
