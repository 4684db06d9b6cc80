package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.norvorix.support.agent.AgentApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The signed-in session (token and device id, in the auth store) and the stored settings (server
 * URL, agent and display names, the activity cursor, in the prefs store).
 */
class SessionStore(private val app: AgentApp) : ResourceSource {
    override fun getAccount(): StoreHandle = DataStores.authKey.getValue(app, DataStores.storeSpecs[0])
    override fun getPreferences(): StoreHandle = DataStores.getPrefsStore(app)
    private val auth: DataStore<Preferences> get() = account
    private val prefs: DataStore<Preferences> get() = preferences

    private suspend fun read(store: DataStore<Preferences>, key: String): String? =
        store.data.first()[stringPreferencesKey(key)]

    private suspend fun write(store: DataStore<Preferences>, key: String, value: String?) {
        store.edit { if (value == null) it.remove(stringPreferencesKey(key)) else it[stringPreferencesKey(key)] = value }
    }

    /** Runs [block] as a coroutine that completes [completion]; for callers that pass their continuation. */
    private fun call(completion: Continuation<Any?>, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(completion)

    val token: String? get() = runBlocking { read(auth, "token") }
    val deviceId: String? get() = runBlocking { read(auth, "device_id") }

    suspend fun readToken(): String? = read(auth, "token")

    suspend fun setSession(token: String, deviceId: String) {
        auth.edit {
            it[stringPreferencesKey("token")] = token
            it[stringPreferencesKey("device_id")] = deviceId
        }
    }

    /** Signs out locally; the settings stay. */
    suspend fun clear() {
        auth.edit { it.clear() }
    }

    fun loadServerUrl(completion: Continuation<Any?>): Any? = call(completion) { read(prefs, "server_url") }
    suspend fun setHelpDeskUrl(url: String) = write(prefs, "server_url", url)

    suspend fun getAgentName(): String? = read(prefs, "agent_name")
    suspend fun setAgentName(name: String) = write(prefs, "agent_name", name)
    fun readAgentName(completion: Continuation<Any?>): Any? = call(completion) { getAgentName() }

    suspend fun setDisplayName(name: String) = write(prefs, "display_name", name)
    fun readDisplayName(completion: Continuation<Any?>): Any? = call(completion) { read(prefs, "display_name") }

    suspend fun fetchTreeHash(): String? = read(prefs, "activity_cursor")
    suspend fun setTreeHash(cursor: String?) = write(prefs, "activity_cursor", cursor)
}

/** A task for launch or withContext that runs [run] once and completes with its result. */
abstract class StoreTask(completion: Continuation<Any?>?) : BaseSuspendLambda(2, completion), (Any?, Any?) -> Any? {
    private var started = false

    abstract suspend fun run(): Any?

    abstract fun copy(completion: Continuation<Any?>): Continuation<Any?>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<Any?>, p1) as StoreTask).invokeSuspend(Unit)

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = copy(completion)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        if (started) return result
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }
}

/** Kind 1: the stored session token, or null when signed out. */
class SessionQuery(val store: SessionStore, completion: Continuation<Any?>?, val kind: Int) : StoreTask(completion) {
    override suspend fun run(): Any? = store.readToken()
    override fun copy(completion: Continuation<Any?>) = SessionQuery(store, completion, kind)
}

/** Kind 14: clears the stored session (the server no longer takes its token). */
class SessionTask(val store: SessionStore, completion: Continuation<Any?>?, val kind: Int) : StoreTask(completion) {
    override suspend fun run(): Any? {
        store.clear()
        return Unit
    }
    override fun copy(completion: Continuation<Any?>) = SessionTask(store, completion, kind)
}

/** After the profile came: keeps its display name for offline starts and loads the lookups. */
class ProfileLoadedTask(val model: SupportViewModel, completion: Continuation<Any?>?, val kind: Int) : StoreTask(completion) {
    override suspend fun run(): Any? {
        (model.profile.value as AgentProfile?)?.let { model.store.setDisplayName(it.displayName) }
        model.loadDeskConfig()
        return Unit
    }
    override fun copy(completion: Continuation<Any?>) = ProfileLoadedTask(model, completion, kind)
}

/** Reads the desk's meta at the current base URL; a failure leaves the info as it was. */
class DeskInfoTask(val model: SupportViewModel, completion: Continuation<Any?>?, val kind: Int) : StoreTask(completion) {
    override suspend fun run(): Any? {
        runCatching { model.resolveHelpDesk(model.apiClient.baseUrl) }
        return Unit
    }
    override fun copy(completion: Continuation<Any?>) = DeskInfoTask(model, completion, kind)
}

/**
 * Before signing in: makes sure the typed address is resolved to a desk. Returns false, with the
 * reason in hint, when it cannot be.
 */
internal suspend fun validateLogin(
    repository: SupportViewModel,
    resolved: StateHolder,
    address: StateHolder,
    pending: StateHolder,
    hint: StateHolder,
    preview: StateHolder,
): Boolean {
    if (resolved.value != null && preview.value != null) return true
    pending.value = true
    return try {
        val (base, info) = repository.resolveHelpDesk(address.value as String)
        resolved.value = base
        preview.value = info
        hint.value = null
        true
    } catch (e: Exception) {
        hint.value = ApiErrors.from(e).message
        false
    } finally {
        pending.value = false
    }
}
