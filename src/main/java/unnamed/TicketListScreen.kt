/*
 * Shows a paged, searchable list of support tickets and keeps its rows in step with the chosen
 * list key, the submitted search query and refresh requests from the view model. TicketList holds
 * all list state as remembered Compose state and hands those holders to loadTicketPage, which
 * fetches one page from the ticket service, merges the rows and updates the counts and paging
 * flags. Every trigger goes through that one function: first show, a list or query change, a
 * refreshCount change, scrolling near the end and pull to refresh. A page-1 load replaces the rows
 * and reports an error in the body, while later pages append and report an error as a snackbar.
 * TicketSearchBar edits a draft that becomes the query only on submit, and TicketRow draws one
 * ticket with a relative age.
 */
package unnamed

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Attachment
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Each key is sent as the "list" parameter and also looks up the tab's count in the counts map.
 * The list order sets the tab order, and "open" is the key TicketList starts with.
 */
val statusFilters = listOf(
    "open" to "Open",
    "my" to "Mine",
    "unassigned" to "Unassigned",
    "overdue" to "Overdue"
)

/**
 * These views are reached only from the overflow menu and have no tab. Choosing one leaves
 * tabIndex at -1, and its label becomes the top bar title.
 */
val viewFilters = listOf(
    "all" to "All tickets",
    "resolved" to "Resolved",
    "bookmarks" to "Bookmarked",
    "archived" to "Archived"
)

/**
 * Draws the top bar, tabs, list and refresh box, and drives loading through several effects that
 * share the same state holders. The rows, counts and paging values live in plain remember, so they
 * start empty after recreation and are refilled by the list/query effect. The list key, search
 * draft, search visibility and submitted query survive recreation through rememberSaveable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TicketList(viewModel: SupportViewModel, callbacks: TicketListCallbacks, snackbarHostState: SnackbarHostState) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val info = viewModel.info.collectAsState()
    val desk = viewModel.deskConfig.collectAsState()
    val refreshCount = viewModel.refreshCount.collectAsState()

    val listKey = rememberSaveable { mutableStateOf("open") }
    // searchText is the draft in the field and query is the last submitted, trimmed text. Only
    // query keys loading, so typing alone starts no request.
    val searchText = rememberSaveable { mutableStateOf("") }
    val searchOpen = rememberSaveable { mutableStateOf(false) }
    val query = rememberSaveable { mutableStateOf("") }
    val tickets = remember { mutableStateListOf<TicketSummary>() }
    val counts = remember { mutableStateOf(emptyMap<String, Int>()) }
    val totalCount = remember { mutableIntStateOf(0) }
    // Holds the page number reported by the last successful response, or 0 before any response.
    // The next page requested is currentPage + 1.
    val currentPage = remember { mutableIntStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }
    val hasMore = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val menuOpen = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // The result callback is empty, so the screen behaves the same whether the permission is
    // granted or denied.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    LaunchedEffect(Unit) {
        // The POST_NOTIFICATIONS runtime permission exists only from API 33, so the request is
        // made only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Keyed on list and query, so a change to either restarts this effect and cancels a load it
    // started. Rows are cleared and the list scrolled to the top first, so old rows never show
    // under the new tab. A page-1 load passes the isLoading guard in loadTicketPage even while
    // another load runs.
    LaunchedEffect(listKey.value, query.value) {
        tickets.clear()
        listState.scrollToItem(0)
        loadTicketPage(
            isLoading, errorMessage, listKey, query, viewModel, tickets,
            counts, totalCount, currentPage, hasMore, snackbarHostState, 1
        )
    }

    LaunchedEffect(refreshCount.value) {
        // The first page is already requested by the list/query effect
        if (refreshCount.value > 0) {
            loadTicketPage(
                isLoading, errorMessage, listKey, query, viewModel, tickets,
                counts, totalCount, currentPage, hasMore, snackbarHostState, 1
            )
        }
    }

    // True once the list is scrolled close to its last loaded item
    val shouldLoadMore = remember {
        // derivedStateOf rereads layout info and the row count, but notifies readers only when the
        // boolean flips. With 20 rows at indices 0 to 19, it turns true once index 17 is visible.
        // An empty list gives false, so a later page is never asked for before page 1.
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            tickets.isNotEmpty() && lastVisible >= tickets.size - 3
        }
    }

    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the flag changes, so staying near the end triggers once.
        // The effect below covers the case where the flag is still true after a page arrives.
        snapshotFlow { shouldLoadMore.value }.collect { nearEnd ->
            if (nearEnd && !isLoading.value && hasMore.value) {
                loadTicketPage(
                    isLoading, errorMessage, listKey, query, viewModel, tickets,
                    counts, totalCount, currentPage, hasMore, snackbarHostState, currentPage.intValue + 1
                )
            }
        }
    }

    // Runs again after each finished load or page change. If a new page was too short to push the
    // end out of view, shouldLoadMore stays true and the flow above would not emit again, so this
    // effect requests the following page.
    LaunchedEffect(currentPage.intValue, isLoading.value) {
        if (!isLoading.value && hasMore.value && shouldLoadMore.value) {
            // Launched apart: the load sets isLoading, a key of this effect, and must not be cancelled by it.
            scope.launch { loadTicketPage(
                isLoading, errorMessage, listKey, query, viewModel, tickets,
                counts, totalCount, currentPage, hasMore, snackbarHostState, currentPage.intValue + 1
            ) }
        }
    }

    // A status-tab key finds no entry here, so the title falls back to "Tickets".
    val viewTitle = viewFilters.firstOrNull { it.first == listKey.value }?.second
    val tabIndex = statusFilters.indexOfFirst { it.first == listKey.value }

    Scaffold(
        topBar = {
            Column {
                // While search is open, the search bar takes the place of the top app bar.
                if (searchOpen.value) {
                    // Submitting stores the trimmed draft in query. The list/query effect reloads
                    // only if that text differs from the current query.
                    TicketSearchBar(
                        searchText.value,
                        { searchText.value = it },
                        { query.value = searchText.value.trim() },
                        {
                            // Closing clears both the draft and the query, so the list returns to
                            // unfiltered. If the query was already empty, nothing reloads.
                            searchOpen.value = false
                            searchText.value = ""
                            query.value = ""
                        }
                    )
                } else {
                    TopAppBar(
                        title = { Text(viewTitle ?: "Tickets") },
                        actions = {
                            IconButton(onClick = { searchOpen.value = true }) {
                                Icon(Icons.Filled.Search, "Search")
                            }
                            Box {
                                // The Box anchors the dropdown to this button.
                                IconButton(onClick = { menuOpen.value = true }) {
                                    Icon(Icons.Filled.MoreVert, "More")
                                }
                                DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                                    viewFilters.forEach { (key, label) ->
                                        DropdownMenuItem(
                                            text = { Text(label) },
                                            onClick = {
                                                menuOpen.value = false
                                                listKey.value = key
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    )
                }
                // listKey may be a menu view that has no tab, which makes tabIndex -1. The tab row
                // still needs a valid index, but no tab shows as selected because no index equals
                // -1, and the indicator is drawn only under a selected tab.
                ScrollableTabRow(selectedTabIndex = tabIndex.coerceAtLeast(0), indicator = { positions ->
                    if (tabIndex >= 0) TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(positions[tabIndex]))
                }) {
                    // A tab shows its count in brackets, such as "Open (12)". It shows the bare
                    // label when the counts map has no entry for its key.
                    statusFilters.forEachIndexed { index, (key, label) ->
                        val count = counts.value[key]
                        Tab(
                            selected = index == tabIndex,
                            onClick = { listKey.value = key },
                            text = { Text(if (count != null) "$label ($count)" else label) }
                        )
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = { callbacks.onNewTicket() }) {
                Icon(Icons.Filled.Add, "New ticket")
            }
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = {
                scope.launch {
                    // The pull-to-refresh indicator is driven only by this flag. Because the load
                    // runs inline in this coroutine, the flag clears only after the page-1 request
                    // has finished.
                    refreshing.value = true
                    loadTicketPage(
                        isLoading, errorMessage, listKey, query, viewModel, tickets,
                        counts, totalCount, currentPage, hasMore, snackbarHostState, 1
                    )
                    refreshing.value = false
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            val error = errorMessage.value
            when {
                // The centred spinner shows only for a load with no rows yet. During a pull
                // refresh it is left out, because the refresh box draws its own indicator.
                tickets.isEmpty() && isLoading.value && !refreshing.value ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                // The error text replaces the list only when there are no rows.
                tickets.isEmpty() && error != null ->
                    Text(error, Modifier.align(Alignment.Center).padding(24.dp))
                else -> LazyColumn(Modifier.fillMaxSize(), state = listState) {
                    // LazyColumn needs unique keys. loadTicketPage drops incoming tickets whose id
                    // is already in the list.
                    items(tickets, key = { it.id }) { ticket ->
                        TicketRow(ticket) { callbacks.onOpenTicket(ticket) }
                        HorizontalDivider()
                    }
                    // This footer spinner shows during any load while rows exist, including a pull
                    // refresh of page 1.
                    if (isLoading.value && tickets.isNotEmpty()) {
                        item {
                            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loads one page for the current list key and query. Page 1 replaces the rows and later pages
 * append to them. It takes state holders rather than values, so it can read listKey and query
 * again after the request suspends and check that they still match what was sent.
 */
suspend fun loadTicketPage(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    listKey: MutableState<String>,
    query: MutableState<String>,
    viewModel: SupportViewModel,
    tickets: SnapshotStateList<TicketSummary>,
    counts: MutableState<Map<String, Int>>,
    totalCount: MutableIntState,
    currentPage: MutableIntState,
    hasMore: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    page: Int
) {
    // A later page is dropped while any load is running, so repeated scroll triggers cannot
    // request twice. Page 1 always proceeds, so a list change or refresh can start while another
    // load is in flight.
    if (isLoading.value && page > 1) return
    isLoading.value = true
    // Only a page-1 load clears the body error, because only page 1 sets it.
    if (page == 1) errorMessage.value = null
    // For list "open", page 2 and query "printer", this gives list=open, page=2, q=printer. A
    // blank query leaves out q.
    val params = buildMap {
        put("list", listKey.value)
        put("page", page.toString())
        if (!query.value.isBlank()) put("q", query.value)
    }
    // Failures are captured rather than thrown, so the code below always reaches the reset of
    // isLoading. A cancellation is passed on: a cancelled load sets no error and leaves isLoading
    // to the load that replaced it.
    val result = runCatching { viewModel.apiClient.service.getTickets(params).data }
        .onFailure { if (it is CancellationException) throw it }
    // A load for a list or search that is no longer shown leaves the new one's rows and paging alone.
    if (listKey.value != params["list"] || query.value.takeIf { !it.isBlank() } != params["q"]) return
    // On page 1 the rows are replaced only once the response arrives, so a pull refresh keeps the
    // old rows visible until then.
    result.onSuccess { res ->
        if (page == 1) tickets.clear()
        // Skip tickets that are already in the list
        tickets.addAll(res.items.filter { item -> tickets.none { it.id == item.id } })
        // Counts, total, page and the more flag are taken from the response as they are.
        // currentPage becomes the page the server reports, not the page number that was sent.
        counts.value = res.counts
        totalCount.intValue = res.total
        currentPage.intValue = res.page
        hasMore.value = res.hasMore
    }
    val error = result.exceptionOrNull()
    if (error != null) {
        // A page-1 failure goes to the body text. A later page's failure goes to a snackbar.
        // showSnackbar suspends until the snackbar is dismissed or times out, so isLoading stays
        // true, and further pages are held back, until then.
        if (page == 1) {
            errorMessage.value = ApiErrors.from(error).message
        } else {
            snackbarHostState.showSnackbar(ApiErrors.from(error).message)
        }
    }
    // Reached after both success and failure, which lets the paging effects in TicketList request
    // again.
    isLoading.value = false
}

@Composable
fun TicketSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onBack: () -> Unit
) {
    // Focus is requested on first composition, so the field is active as soon as search opens.
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // The IME search action and the search button share this one lambda, so both hide the keyboard
    // before applying the query.
    val submit = remember(onSearch, keyboard) {
        {
            keyboard?.hide()
            onSearch()
        }
    }
    // This row is drawn in place of the top app bar, so it adds the status bar padding itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.toolbar)
            .statusBarsPadding()
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
        }
        // White text and a faint white underline are set for the toolbar background behind the
        // field.
        TextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f).padding(vertical = 6.dp).focusRequester(focusRequester),
            placeholder = { Text("Search tickets") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { submit() }),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                cursorColor = AppColors.accent,
                focusedIndicatorColor = AppColors.accent,
                unfocusedIndicatorColor = Color.White.copy(alpha = 0.4f)
            )
        )
        IconButton(onClick = submit) {
            Icon(Icons.Filled.Search, "Search")
        }
    }
}

@Composable
fun TicketRow(ticket: TicketSummary, onClick: () -> Unit) {
    // A ticket counts as unread whenever its unread count is above zero. Unread status bolds the
    // subject and brightens the age.
    val unread = ticket.unreadCount > 0
    val assignee = ticket.assignee
    val replyCount = ticket.replyCount
    val overdue = ticket.overdue
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The dot is accent when unread, danger when overdue but read, and transparent otherwise.
        // It still takes its 9dp when transparent, so the text lines up across rows.
        Box(
            Modifier
                .padding(top = 6.dp, end = 10.dp)
                .size(9.dp)
                .background(
                    if (unread) AppColors.accent else if (overdue) AppColors.danger else Color.Transparent,
                    CircleShape
                )
        )
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    ticket.displayId,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.labelMedium
                )
                if (overdue) {
                    Spacer(Modifier.width(6.dp))
                    Icon(Icons.Outlined.Schedule, "Overdue", Modifier.size(14.dp), tint = AppColors.danger)
                    Text(" Overdue", color = AppColors.danger, style = MaterialTheme.typography.labelSmall)
                }
                if (ticket.locked) {
                    Icon(
                        Icons.Outlined.Lock,
                        "Locked",
                        Modifier.padding(start = 6.dp).size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Spacer(Modifier.weight(1f))
                // The age is worked out when the row composes, so it changes only when the row
                // recomposes, not on a timer.
                val now = Instant.now()
                // A missing or unparsable timestamp leaves the age label empty.
                val updatedAt = parseInstant(ticket.updatedAt)
                val age = if (updatedAt == null) {
                    ""
                } else {
                    val elapsed = Duration.between(updatedAt, now)
                    // A negative gap, as with a timestamp ahead of the device clock, shows "now".
                    // For 90 minutes, toMinutes gives 90, which is not under 60, and toHours gives
                    // 1, so the label is "1h". For 3 days and 5 hours it is "3d". At 7 days or
                    // more it shows the day and short month in the default locale and zone.
                    if (elapsed.isNegative || elapsed.seconds < 60L) {
                        "now"
                    } else if (elapsed.toMinutes() < 60L) {
                        "${elapsed.toMinutes()}m"
                    } else if (elapsed.toHours() < 24L) {
                        "${elapsed.toHours()}h"
                    } else if (elapsed.toDays() < 7L) {
                        "${elapsed.toDays()}d"
                    } else {
                        DateTimeFormatter.ofPattern("d MMM", Locale.getDefault())
                            .withZone(ZoneId.systemDefault())
                            .format(updatedAt)
                    }
                }
                Text(
                    age,
                    color = if (unread) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // A blank subject shows a placeholder, so the row never has an empty title line.
            Text(
                if (ticket.subject.isBlank()) "(no subject)" else ticket.subject,
                Modifier.padding(top = 2.dp),
                fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge
            )
            // Shows the contact name, or the email when the name is blank, followed by the
            // department name after a middle dot. listOfNotNull drops a null department, so no
            // trailing separator appears.
            Text(
                listOfNotNull(
                    if (ticket.contactName.isBlank()) ticket.contactEmail else ticket.contactName,
                    ticket.department?.name
                ).joinToString(" \u00b7 "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
            Row(
                Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A chip is drawn only for a status or priority that is present.
                ticket.status?.let { TagChip(it.label, it.color) }
                ticket.priority?.let { TagChip(it.label, it.color) }
                Spacer(Modifier.weight(1f))
                // The attachment count appears only in the icon's content description, not as
                // visible text.
                if (ticket.attachmentCount > 0) {
                    Icon(
                        Icons.Outlined.Attachment,
                        "${ticket.attachmentCount} attachments",
                        Modifier.size(15.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // The reply icon has no content description, because the count next to it carries
                // the meaning.
                if (replyCount > 0) {
                    Icon(
                        Icons.AutoMirrored.Outlined.Chat,
                        null,
                        Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Text(
                        replyCount.toString(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // A ticket with no assignee shows "Unassigned" in a dimmed colour. An assigned
                // ticket shows the name in the normal text colour.
                Text(
                    assignee?.name ?: "Unassigned",
                    Modifier.padding(start = 2.dp),
                    color = if (assignee == null) {
                        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f)
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
