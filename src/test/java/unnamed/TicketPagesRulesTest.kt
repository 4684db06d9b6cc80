package unnamed

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** TicketListScreen's loadTicketPage: page 1 replaces, later pages append without duplicates, and where errors go. */
class TicketPagesRulesTest : RulesBase() {
    private val vm = app.state
    private val mock = MockWebServer().apply { start() }
    private val isLoading = mutableStateOf(false)
    private val errorMessage = mutableStateOf<String?>("old error")
    private val listKey = mutableStateOf("open")
    private val query = mutableStateOf(" ")
    private val tickets = mutableStateListOf(TicketSummary(1), TicketSummary(99))
    private val counts = mutableStateOf(emptyMap<String, Int>())
    private val total = mutableIntStateOf(0)
    private val page = mutableIntStateOf(0)
    private val hasMore = mutableStateOf(false)
    private val snackbar = SnackbarHostState()

    init {
        vm.apiClient.baseUrl = mock.url("/").toString()
    }

    @After fun stop() = mock.shutdown()

    /** A load; a wait on a snackbar that nobody dismisses ends the test instead of hanging it. */
    private suspend fun load(pageNo: Int) = withTimeout(20_000) {
        loadTicketPage(isLoading, errorMessage, listKey, query, vm, tickets, counts, total, page, hasMore, snackbar, pageNo)
    }

    private fun enqueuePage(pageNo: Int, more: Boolean, vararg ids: Int) = mock.enqueue(answer(
        """{"items":[${ids.joinToString { """{"id":$it}""" }}],"counts":{"open":9,"my":2},"total":9,"page":$pageNo,"has_more":$more}"""))

    private fun ids() = tickets.map { it.id }

    @Test fun firstPageReplacesAndLaterPagesAppendWithoutDuplicates() = runBlocking {
        enqueuePage(1, true, 1, 2)
        load(1)
        assertEquals("/api/app/v1/staff/tickets?list=open&page=1", mock.takeRequest().path)
        assertEquals(listOf(1, 2), ids())
        assertNull(errorMessage.value)
        assertEquals(listOf(mapOf("open" to 9, "my" to 2), 9, 1, true, false),
            listOf(counts.value, total.intValue, page.intValue, hasMore.value, isLoading.value))
        // The page number is the one the desk says it returned.
        query.value = "vat"
        enqueuePage(3, false, 2, 3)
        load(2)
        assertEquals("/api/app/v1/staff/tickets?list=open&page=2&q=vat", mock.takeRequest().path)
        assertEquals(listOf(1, 2, 3), ids())
        assertEquals(listOf(3, false, false), listOf(page.intValue, hasMore.value, isLoading.value))
    }

    @Test fun laterPageIsSkippedWhileALoadRunsButPageOneIsNot() = runBlocking {
        isLoading.value = true
        enqueuePage(1, false, 5)
        load(2)
        assertEquals(0, mock.requestCount)
        assertEquals(true, isLoading.value)
        load(1)
        assertEquals(listOf(5), ids())
        assertEquals(false, isLoading.value)
    }

    @Test fun firstPageErrorReplacesTheListMessageAndLaterPageErrorGoesToTheSnackbar() = runBlocking {
        mock.enqueue(answer("""{"error":{"code":"down","message":"The desk is down."}}""", 503))
        load(1)
        assertEquals("The desk is down.", errorMessage.value)
        assertNull(snackbar.currentSnackbarData)
        errorMessage.value = null
        mock.enqueue(answer("""{"error":{"code":"busy","message":"Try again later."}}""", 503))
        val later = launch { load(2) }
        withTimeout(10_000) { while (snackbar.currentSnackbarData == null) delay(10) }
        assertEquals("Try again later.", snackbar.currentSnackbarData!!.visuals.message)
        // Until the snackbar goes, the load counts as running, so no further page is asked for.
        assertEquals(true, isLoading.value)
        snackbar.currentSnackbarData!!.dismiss()
        later.join()
        assertEquals(false, isLoading.value)
        assertNull(errorMessage.value)
        assertEquals(listOf(1, 99), ids())
    }

    @Test fun aSupersededLoadLeavesTheListToTheLoadThatReplacedIt() = runBlocking {
        // The list switched while a later page of the old one was on its way: its rows and paging stay out.
        val stale = launch(start = CoroutineStart.UNDISPATCHED) { load(2) }
        mock.takeRequest()
        listKey.value = "my"
        enqueuePage(2, true, 7)
        stale.join()
        assertEquals(listOf(listOf(1, 99), 0, false), listOf(ids(), page.intValue, hasMore.value))
        // Cancelled, as a keyed reload cancels it: no error, and isLoading stays with the load that replaced it.
        val cancelled = launch(start = CoroutineStart.UNDISPATCHED) { load(1) }
        mock.takeRequest()
        cancelled.cancelAndJoin()
        assertEquals(listOf(null, true), listOf(errorMessage.value, isLoading.value))
    }

    /** The second ticket list's pull-to-refresh: page 1 again, with its page and total kept apart. */
    @Test fun secondListsRefreshKeepsPageAndTotalApart() = runBlocking {
        enqueuePage(1, true, 4)
        val pageOffset = PageCounter(3)
        val totalTickets = PageCounter(0)
        // Its own scope: the reset's last step, the scroll to the top, waits for the list's first layout, which no list
        // on screen gives here.
        CoroutineScope(Dispatchers.Default).launch {
            refreshTicketList(tickets, ListScrollState(LazyListState()), pageOffset, totalTickets, StateHolder(true), StateHolder(null),
                StateHolder("open"), StateHolder(false), StateHolder(false), vm, StateHolder(null), ActionDispatcher())
        }
        withTimeout(10_000) { while (totalTickets.getIntValue() == 0) delay(10) }
        assertEquals(listOf(listOf(4), 1, 9), listOf(ids(), pageOffset.getIntValue(), totalTickets.getIntValue()))
    }
}
