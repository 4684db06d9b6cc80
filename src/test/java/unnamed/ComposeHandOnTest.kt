/*
 * Starts activities under Robolectric, composes app screens inside AppTheme, and drives them
 * through the Compose test rule. The tests check that texts appear and that clicks and typing
 * change the StateHolder objects passed in. The rule is created empty, so each test supplies its
 * own activity through start. start records the controller so that finish can take the activity
 * down once the rule reports idle. show hosts one screen body in a plain ComponentActivity,
 * remembering a single ComposableBlock around it and invoking that block with the current
 * composer.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.norvorix.support.agent.AgentApp
import com.norvorix.support.agent.MainActivity
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * MainActivity starts, and the compiled bodies compose through the Compose stand-ins; taps and typing
 * reach their callbacks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ComposeHandOnTest {
    /**
     * An empty rule sets no content itself; it works on whichever activity composition the test
     * starts.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * A getter rather than a stored value, so it reads the application's state object each time it
     * is used.
     */
    private val viewModel get() = ApplicationProvider.getApplicationContext<AgentApp>().state

    /**
     * Every controller that start sets up, kept so finish can move each one through pause, stop
     * and destroy.
     */
    private val started = ArrayList<ActivityController<*>>()

    @After fun finish() {
        // Lets queued composition and effects settle before the activities end, so teardown does
        // not run against work still pending.
        rule.waitForIdle()
        started.forEach { it.pause().stop().destroy() }
        // What the ended activities posted runs now: a dropped Compose message would leave the next test never idle.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * setup moves the activity through create, start and resume; the controller is recorded for
     * teardown and the activity itself is returned.
     */
    private fun <T : android.app.Activity> start(type: Class<T>) = Robolectric.buildActivity(type).setup().also { started += it }.get()

    /**
     * Uses a bare ComponentActivity rather than MainActivity, so only the given screen is
     * composed; receiver goes to invoke as its first argument.
     */
    private fun show(body: Any, receiver: Any?) = start(ComponentActivity::class.java).setContent {
        AppTheme {
            // remember keeps one block across recompositions, so the body is not wrapped again
            // each time the content reruns.
            val block = remember { ComposableBlock(1, true, body) }
            block.invoke(receiver, currentComposer, 0)
        }
    }

    @Test fun mainActivityShowsSignIn() {
        start(MainActivity::class.java)
        // A spinner until the app's start-up run has read its stores.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Help desk address").fetchSemanticsNodes().isNotEmpty() }
        // Finding the typed text afterwards shows that the address field keeps what it receives.
        rule.onNodeWithText("Help desk address").performTextInput("desk.test")
        rule.onNodeWithText("desk.test").assertExists()
    }

    @Test fun accountScreen() {
        // The role is given in lower case; the screen is expected to show it as Agent.
        val profile = StateHolder(AgentProfile(7, "ada", "Ada Lovelace", role = "agent"))
        val signOut = StateHolder(false)
        show(AccountScreen(ApplicationProvider.getApplicationContext(), profile, StateHolder(null), StateHolder("http://desk.test"),
            viewModel, StateHolder(false), signOut), PaddingValues())
        rule.onNodeWithText("Ada Lovelace").assertExists()
        rule.onNodeWithText("Agent").assertExists()
        rule.onNodeWithText("http://desk.test").assertExists()
        rule.onNodeWithText("Sign out").assertHasClickAction()
    }

    @Test fun replyComposer() {
        val reply = StateHolder(EditorValue("", 0L, 6))
        // Email starts on, so the single toggle can be checked as on before the click turns it
        // off.
        val email = StateHolder(true)
        show(ReplyComposer(false, TicketSummary(3), mutableStateListOf<Any?>(), reply, StateHolder(false), StateHolder(null), StateHolder(false),
            TaskScope(MainScope().coroutineContext), viewModel, 3, ApplicationProvider.getApplicationContext(), StateHolder(null),
            StateHolder(false), email, StateHolder(null), StateHolder(false), StateHolder(null)), PaddingValues())
        rule.onNodeWithText("Email the customer").assertExists()
        // The text can match more than one node, and onNodeWithText fails unless exactly one
        // matches, so the first match is taken.
        rule.onAllNodesWithText("Attachments")[0].assertExists()
        // onNode needs exactly one toggleable node on screen; the click must reach email through
        // the composer's callback.
        rule.onNode(isToggleable()).assertIsOn().performClick()
        rule.onNode(isToggleable()).assertIsOff()
        assertEquals(false, email.value)
        // The reply editor is the node with a set-text action; what is typed must land in the
        // content of the reply holder's EditorValue.
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("Thanks!")
        assertEquals("Thanks!", (reply.value as EditorValue).content.text)
    }

    @Test fun newTicketForm() {
        val subject = StateHolder("")
        val assign = StateHolder(false)
        show(TicketFormContent(subject, StateHolder(""), StateHolder(""), StateHolder(""), mutableStateListOf<Any?>(), StateHolder(false),
            StateHolder(null), StateHolder(null), StateHolder(false), StateHolder(null), StateHolder(false), assign,
            StateHolder(true), StateHolder("Failed")), PaddingValues())
        rule.onNodeWithText("Category").assertExists()
        // Failed is the value of the last holder passed in, and it must be shown on the form.
        rule.onNodeWithText("Failed").assertExists()
        // Typing into the Subject field must write to subject, the first holder passed in.
        rule.onNodeWithText("Subject").performTextInput("Printer")
        assertEquals("Printer", subject.value)
        // The click goes through the semantics action rather than performClick, and on the first
        // toggleable node it must set assign to true.
        rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(true, assign.value)
    }
}
