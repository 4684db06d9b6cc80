package com.norvorix.support.agent

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.norvorix.support.agent.devserver.DeskServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.ApiResponse
import unnamed.LoginRequest
import unnamed.LoginResponse
import unnamed.SessionStore
import unnamed.WireJson

/** The app (MainActivity, AgentApp, its view model and API client) against the stand-in desk, as a person drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
abstract class JobsBase {
    @get:Rule val rule = createEmptyComposeRule()
    val desk = DeskServer()
    val server = desk.start()
    val app: AgentApp = ApplicationProvider.getApplicationContext()
    val store get() = app.state.store
    var activity: ActivityController<MainActivity>? = null

    /**
     * Robolectric makes an Application per test, but the DataStores are static and its start-up run may already
     * have read what an earlier test kept: each test starts the app afresh on empty stores.
     */
    @Before fun emptyStores() {
        clearStores()
        restart()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * The app's process ends with the test: its activity, its app-wide scope (the poll), its stores and the desk.
     * What they posted runs before Robolectric empties the main looper: a dropped message would leave Compose's
     * static AndroidUiDispatcher waiting for it in the next test, never idle.
     */
    @After fun end() {
        activity?.pause()?.stop()?.destroy()
        app.state.scope.cancel()
        desk.stop()
        clearStores()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clearStores() = stores {
        account.edit { it.clear() }
        preferences.edit { it.clear() }
    }

    /**
     * Runs [block] on the app's stores, with the main looper running meanwhile: DataStore runs an edit's change in
     * its caller's context, so an edit the app started on Main holds up every later one until Main runs it.
     */
    fun <T> stores(block: suspend SessionStore.() -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { store.block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { result.await() }
    }

    /** The app's start again (as a new process would), with what the stores hold. */
    fun restart() {
        app.state.scope.cancel()
        app.onCreate()
    }

    fun launch(intent: Intent? = null) {
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** A session kept from an earlier run: the desk's address and a token the desk gave, in the app's store. */
    fun restoreSession(): LoginResponse {
        val login = call("staff/login", null, WireJson.encodeToString(LoginRequest.serializer(),
            LoginRequest(DeskServer.EMAIL, DeskServer.PASSWORD, DeskServer.CODE)).toRequestBody("application/json".toMediaType()))
        val session = WireJson.decodeFromString(ApiResponse.serializer(LoginResponse.serializer()), login).data
        stores { setHelpDeskUrl(server); setSession(session.token, session.deviceId) }
        restart()
        return session
    }

    /** Another client's call to the desk. */
    fun call(path: String, token: String?, body: RequestBody): String = OkHttpClient().newCall(Request.Builder()
        .url(server + DeskServer.API + path).post(body).apply { token?.let { header("Authorization", "Bearer $it") } }.build())
        .execute().use { it.body!!.string() }

    /** Lets the app run until [done] holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            rule.waitForIdle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what on\n" + rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE) }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun see(vararg texts: String) = texts.forEach { waitUntil(it) { shows(it) } }

    fun tap(text: String) {
        val node = hasClickAction() and (hasText(text) or hasContentDescription(text))
        waitUntil(text) { rule.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(node).onFirst().performClick()
    }

    fun type(label: String, text: String) {
        val node = hasSetTextAction() and hasText(label)
        waitUntil(label) { rule.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(node).onFirst().apply { performTextClearance(); performTextInput(text) }
    }
}
