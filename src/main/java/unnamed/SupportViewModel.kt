package unnamed

import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * App-wide support session + help desk metadata, shared by every screen.
 *
 * Owns all network calls so the tabs can be dumb: help desk resolution
 * (adding `https://` when the input has no scheme), desk config and agent
 * sync, content polling with the unread accounting and notifications,
 * device registration and sign-out.
 */
class SupportViewModel(
    @JvmField val apiClient: ApiClient,
    @JvmField val store: SessionStore,
    @JvmField val images: ImagePipelineBuilder,
    val notifier: ValueHolder,
    val scope: CoroutineScope,
) {
    // -- Help desk --------------------------------------------------------
    @JvmField val baseUrlState = StateHolder("https://helpdesk.acme.example")
    @JvmField val loaded = StateHolder(false)

    private val _info = MutableStateFlow<Info?>(null) // null = not yet connected to a desk
    val info: StateFlow<Info?> = _info

    @JvmField val profile = StateHolder(null)
    @JvmField val selectedTicketId = StateHolder(null)

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _deskConfig = MutableStateFlow<DeskConfig?>(null)
    val deskConfig: StateFlow<DeskConfig?> = _deskConfig

    // -- Content (unread accounting) --------------------------------------
    private val _newQuestions = MutableSharedFlow<List<NewQuestion>>(extraBufferCapacity = 8)
    val newQuestions: SharedFlow<List<NewQuestion>> = _newQuestions

    private val _refreshCount = MutableStateFlow(0)
    val refreshCount: StateFlow<Int> = _refreshCount

    val minVersion = MutableStateFlow(0)

    // -- Status screen plumbing --------------------------------------------
    private val _selectedTicket = MutableStateFlow<TicketSummary?>(null)
    val selectedTicket: StateFlow<TicketSummary?> = _selectedTicket

    private val _lastChangedTicket = MutableStateFlow<TicketSummary?>(null)
    val lastChangedTicket: StateFlow<TicketSummary?> = _lastChangedTicket

    val mutex = Mutex()

    init {
        // Keeps content in sync for the lifetime of the scope.
        scope.launch { pollLoop() }
    }

    /** Resolve a desk - a bare host or full URL - and connect to it; returns its base URL and Info. */
    suspend fun resolveHelpDesk(input: String): Pair<String, Info> {
        val trimmed = input.trim().trimEnd('/')
        val base = if (trimmed.isEmpty()) {
            null
        } else {
            val url = if (!trimmed.startsWith("http://", true) &&
                !trimmed.startsWith("https://", true)
            ) "https://$trimmed" else trimmed
            // Pasting the full app API URL still yields the desk base. HttpUrl prints a root path
            // as "/", so the trailing slash is trimmed again.
            url.removeSuffix("/api/app/v1").trimEnd('/')
                .toHttpUrlOrNull()?.toString()?.trimEnd('/')
        } ?: throw ApiError("Enter the help desk's address, like support.example.com.")
        // The info() call below goes to this base, so it must be set first; a refused base gives
        // way to the previous one again.
        val previous = apiClient.baseUrl
        apiClient.baseUrl = base
        val fetched = try {
            apiClient.service.getMeta().data
        } catch (e: Exception) {
            apiClient.baseUrl = previous
            val error = ApiErrors.from(e)
            // A 404 means no desk answers at this base; other failures are passed on as ApiErrors
            // maps them.
            throw if (error.httpStatus == 404) ApiError("No Acme Support Desk found at $base.") else error
        }
        if (fetched.apiVersion < 1) {
            apiClient.baseUrl = previous
            throw ApiError("This help desk's app API is too old for this app.")
        }
        // Desk URL and info are published only after the fetch and the version check succeed.
        baseUrlState.value = base
        _info.value = fetched
        store.setHelpDeskUrl(base)
        return base to fetched
    }

    /** The saved agent name, or empty when none is saved. */
    suspend fun savedAgentName(): String = store.getAgentName() ?: ""

    /** Fetches the desk config; falls back to the last known one when the call fails. */
    suspend fun loadDeskConfig(): DeskConfig? {
        val result = runCatching { apiClient.service.getLookups().data }
        result.onSuccess { _deskConfig.value = it }
        return result.getOrNull() ?: _deskConfig.value
    }

    /** Pull content updates and post OS notifications for new questions. */
    suspend fun refreshContent() {
        // The poll loop and registerAgent both refresh; the lock keeps one tree-hash read and
        // write from interleaving with another.
        mutex.withLock {
            if (profile.value == null || store.deviceId == null) return@withLock
            val treeHash = store.fetchTreeHash()
            // A failed fetch leaves the stored tree hash, minVersion and the counters untouched.
            val update = runCatching { apiClient.service.getActivity(treeHash).data }.getOrNull()
                ?: return@withLock
            minVersion.value = update.minAppVersion
            // A blank hash never overwrites the stored one.
            if (!update.treeHash.isBlank()) store.setTreeHash(update.treeHash)
            // Without a previous tree hash nothing is announced.
            if (treeHash != null && update.questions.isNotEmpty()) {
                // At most 10 notifications, one per thread and subject, posted in reverse of the
                // received order; collectors still get the full list.
                update.questions.distinctBy { it.ticketId to it.subject }
                    .take(10).reversed()
                    .forEach {
                        notifier.showNotification(it)
                    }
                // tryEmit never suspends inside the lock; the list is dropped when 8 are already
                // buffered.
                _newQuestions.tryEmit(update.questions)
                _refreshCount.value = _refreshCount.value + 1
            }
        }
    }

    /** Refreshes content now and then every 45 seconds. */
    suspend fun pollLoop() {
        refreshContent()
        while (true) {
            delay(45_000)
            refreshContent()
        }
    }

    /** Fetches the signed-in agent; keeps the current one when the call fails. */
    suspend fun refreshAgent() {
        runCatching { apiClient.service.getCurrentStaff().data }
            .onSuccess { profile.value = it }
    }

    fun ticketChanged(ticket: TicketSummary, notify: Boolean) {
        _lastChangedTicket.value = ticket
        // A notifying ticket change also bumps refreshCount, as new content does.
        if (notify) _refreshCount.value = _refreshCount.value + 1
    }

    /** Registers this device with the desk and finishes the session login. */
    @Throws(ApiError::class)
    suspend fun registerAgent(username: String, password: String, code: String?) {
        val deviceName = "Acme Support Agent (Android) · ${Build.MANUFACTURER} ${Build.MODEL}".take(150)
        val ack = try {
            apiClient.service.login(
                LoginRequest(
                    username = username.trim(),
                    password = password,
                    code = code?.trim()?.ifBlank { null },
                    deviceName = deviceName,
                ),
            ).data
        } catch (e: Exception) {
            throw ApiErrors.from(e)
        }

        withContext(Dispatchers.IO) { store.setSession(ack.token, ack.deviceId) }
        store.setAgentName(username.trim())
        // With no tree hash, the first refresh after registering announces nothing.
        store.setTreeHash(null)

        profile.value = ack.agent
        loadDeskConfig()

        // Not awaited, so registration returns without waiting for content.
        scope.launch { refreshContent() }
    }

    /** Signs out at the desk (failures ignored) and clears the local session. */
    suspend fun logout() {
        // Local sign-out happens even when the desk call fails.
        runCatching { apiClient.service.logout() }
        clearSession()
    }

    suspend fun clearSession() {
        withContext(Dispatchers.IO) { store.clear() }
        store.setTreeHash(null)
        profile.value = null
        _deskConfig.value = null
        minVersion.value = 0
        NotificationManagerCompat.from(notifier.value as Context).cancelAll()
    }
}
