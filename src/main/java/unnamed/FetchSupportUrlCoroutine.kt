/*
 * Loads support-desk settings and the signed-in staff profile for a SupportViewModel, then marks
 * it loaded. It reads the server URL from the store, applies it to the API client and queries the
 * session on the IO dispatcher. When a session exists, it requests the current staff profile. A
 * fetched profile is written to the profile state, a 401 failure runs a session task on IO, and
 * any other failure builds a fallback profile from two stored names. label records which
 * suspending call a resume continues after, and the spilled fields carry locals across those
 * calls.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers

class FetchSupportUrlCoroutine(
    val owner: SupportViewModel,
    completion: Continuation<Any?>?
) : BaseSuspendLambda(2, completion), TwoArgFunction {
    /**
     * spilledResult holds the profile outcome across suspension. spilledValue holds the target
     * StateHolder before label 5 and the agent name before label 6, so its type depends on label.
     */
    var spilledResult: Any? = null
    var spilledOwner: SupportViewModel? = null
    var spilledState: StateHolder? = null
    var spilledValue: Any? = null
    var spilledId: Int = 0
    /**
     * 0 starts the run. 1 to 6 resume after loadServerUrl, the session query, getCurrentStaff, the
     * 401 session task, readAgentName and readDisplayName, in that order.
     */
    var label: Byte = 0
    var scope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<Any?>, p1) as FetchSupportUrlCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val coroutine = FetchSupportUrlCoroutine(owner, completion)
        coroutine.scope = value
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        var current = result
        val unit = Unit
        val scope = this.scope
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        // The nested one-pass labelled loops let each resume label break straight to the code that
        // follows its suspending call.
        finished@ do {
            profileHandled@ do {
                var id = 0
                var name = ""
                lateinit var target: StateHolder
                secondFallbackRead@ do {
                    lateinit var viewModel: SupportViewModel
                    var outcome: Any? = null
                    firstFallbackRead@ do {
                        outcomeReady@ do {
                            lateinit var failure: Throwable
                            failed@ do {
                                profileFetched@ do {
                                    sessionQueried@ do {
                                        when (label) {
                                            0.toByte() -> {
                                                // Failures from loadServerUrl, the session query,
                                                // the 401 session task and the two name reads are
                                                // not caught.
                                                ResultUtils.throwOnFailure(current)
                                                val store = this.owner.store
                                                this.scope = scope
                                                this.label = 1
                                                current = store.loadServerUrl(this)
                                                if (current === suspended) {
                                                    return suspended
                                                }
                                            }
                                            1.toByte() -> ResultUtils.throwOnFailure(current)
                                            2.toByte() -> {
                                                ResultUtils.throwOnFailure(current)
                                                break@sessionQueried
                                            }
                                            3.toByte() -> {
                                                try {
                                                    ResultUtils.throwOnFailure(current)
                                                    break@profileFetched
                                                } catch (e: Throwable) {
                                                    failure = e
                                                    break@failed
                                                }
                                            }
                                            4.toByte() -> {
                                                ResultUtils.throwOnFailure(current)
                                                break@profileHandled
                                            }
                                            5.toByte() -> {
                                                id = this.spilledId
                                                target = this.spilledValue as StateHolder
                                                viewModel = this.spilledOwner!!
                                                outcome = this.spilledResult
                                                ResultUtils.throwOnFailure(current)
                                                break@firstFallbackRead
                                            }
                                            6.toByte() -> {
                                                id = this.spilledId
                                                name = this.spilledValue as String
                                                target = this.spilledState!!
                                                ResultUtils.throwOnFailure(current)
                                                break@secondFallbackRead
                                            }
                                            else -> {
                                                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                                                return null
                                            }
                                        }
                                        // A null URL from the store falls back to a fixed default.
                                        // The service is rebuilt only when the URL differs from
                                        // the client's current baseUrl, so an unchanged URL keeps
                                        // the existing service.
                                        var url = current as String?
                                        if (url == null) {
                                            url = "https://support.example"
                                        }
                                        this.owner.baseUrlState.value = url
                                        val client = this.owner.apiClient
                                        if (url != client.baseUrl) {
                                            client.baseUrl = url
                                            client.service = client.createService(url)
                                        }
                                        val sessions = this.owner.store
                                        this.scope = scope
                                        this.label = 2
                                        // The session query runs on Dispatchers.IO; only whether
                                        // its result is null matters below.
                                        current = Coroutines.withContext(Dispatchers.IO, SessionQuery(sessions, null, 1), this)
                                        if (current === suspended) {
                                            return suspended
                                        }
                                    } while (false)
                                    // With no session there is no profile request and no
                                    // DeskInfoTask; the run only marks loaded.
                                    if (current == null) {
                                        break@finished
                                    }
                                    val model = this.owner
                                    try {
                                        val service = model.apiClient.service
                                        this.scope = null
                                        this.spilledResult = null
                                        this.label = 3
                                        // Errors from getCurrentStaff, whether thrown at the call
                                        // or delivered on the label-3 resume, are caught and
                                        // turned into a ResultFailure instead of ending the run.
                                        current = service.getCurrentStaff(this)
                                        if (current === suspended) {
                                            return suspended
                                        }
                                    } catch (e: Throwable) {
                                        failure = e
                                        break@failed
                                    }
                                } while (false)
                                try {
                                    // Response data that is not a UserProfile also becomes a
                                    // failure through the cast; null data counts as success with a
                                    // null profile.
                                    outcome = (current as ApiResponse<*>).data as UserProfile?
                                    break@outcomeReady
                                } catch (e: Throwable) {
                                    failure = e
                                }
                            } while (false)
                            outcome = ResultFailure(failure)
                        } while (false)
                        val model = this.owner
                        // On success, the profile, possibly null, is published and
                        // ProfileLoadedTask is launched in the view model's scope without waiting
                        // for it.
                        if (outcome !is ResultFailure) {
                            val profile = outcome as UserProfile?
                            model.profile.value = profile
                            Coroutines.launch(model.scope, null, ProfileLoadedTask(model, null, 2), 3)
                        }
                        viewModel = this.owner
                        val error = FailureLookup.exceptionOrNull(outcome)
                        if (error == null) {
                            break@profileHandled
                        }
                        // ApiErrors.from maps the exception to an HTTP status. Only 401 takes the
                        // session-task branch, and DeskInfoTask is still launched after it.
                        val status = ApiErrors.from(error).httpStatus
                        if (status == 401) {
                            val sessions = viewModel.store
                            this.scope = null
                            this.spilledResult = outcome
                            this.spilledOwner = null
                            this.label = 4
                            val cleared = Coroutines.withContext(Dispatchers.IO, SessionTask(sessions, null, 14), this)
                            if (cleared === suspended) {
                                return suspended
                            }
                            break@profileHandled
                        }
                        // For other failures the fallback is written to the profile state, with
                        // id always 0.
                        target = viewModel.profile
                        val store = viewModel.store
                        this.scope = null
                        this.spilledResult = outcome
                        this.spilledOwner = viewModel
                        this.spilledState = null
                        this.spilledValue = target
                        this.spilledId = 0
                        this.label = 5
                        // readAgentName supplies the fallback name and readDisplayName the display
                        // name, and a null from either becomes an empty string. For example,
                        // "agent1" and null give UserProfile(0, "agent1", "").
                        val first = store.readAgentName(this)
                        if (first === suspended) {
                            return suspended
                        }
                        current = first
                        id = 0
                    } while (false)
                    name = (current as String?) ?: ""
                    val store = viewModel.store
                    this.scope = null
                    this.spilledResult = outcome
                    this.spilledOwner = null
                    this.spilledState = target
                    this.spilledValue = name
                    this.spilledId = id
                    this.label = 6
                    val second = store.readDisplayName(this)
                    if (second === suspended) {
                        return suspended
                    }
                    current = second
                } while (false)
                val displayName = (current as String?) ?: ""
                val fallback = UserProfile(id, name, displayName)
                target.value = fallback
            } while (false)
            val model = this.owner
            // Reached on each path that had a session: success, 401 and fallback.
            Coroutines.launch(model.scope, null, DeskInfoTask(model, null, 2), 3)
        } while (false)
        // loaded is set after the no-session exit and after the completed paths, but not when an
        // uncaught failure ends the run.
        this.owner.loaded.value = true
        return unit
    }
}
