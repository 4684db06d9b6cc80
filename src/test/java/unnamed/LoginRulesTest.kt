/*
 * Runs loginFlowAttempt against a local DeskServer with its known email and password. Each call
 * passes the same StateHolder objects, so a test can set inputs, call attempt again and read what
 * the flow wrote. attempt sets loading first and checks that the flow clears it whatever the
 * outcome.
 */
package unnamed

import com.norvorix.support.agent.devserver.DeskServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** LoginFlowCoroutine's loginFlowAttempt against the stand-in desk: its 2FA codes and other errors. */
class LoginRulesTest : RulesBase() {
    private val vm = app.state
    private val desk = DeskServer()
    /**
     * The desk starts as this field is initialised, so address holds its base URL before any test
     * runs.
     */
    private val address = StateHolder(desk.start())
    private val resolved = StateHolder(null)
    private val preview = StateHolder(null)
    private val hint = StateHolder(null)
    private val password = StateHolder(DeskServer.PASSWORD)
    private val loading = StateHolder(true)
    private val error = StateHolder(null)
    private val twoStep = StateHolder(false)
    private val code = StateHolder("")

    @After fun stop() = desk.stop()

    private fun attempt() = runBlocking {
        loading.value = true
        loginFlowAttempt(vm, resolved, address, StateHolder(false), hint, preview, StateHolder(DeskServer.EMAIL), password,
            loading, error, twoStep, code)
        assertEquals(false, loading.value)
    }

    @Test fun twoStepCodeIsSentOnlyOnceAskedForAndAWrongOneKeepsTheField() {
        // A code typed before the desk asks for one is not sent, so the desk asks.
        code.value = DeskServer.CODE
        attempt()
        assertEquals(true, twoStep.value)
        assertNull(error.value)
        // twoStep is already true, so this code is sent; a wrong code keeps the code field open
        // and signs nobody in.
        code.value = "000000"
        attempt()
        assertEquals(true, twoStep.value)
        assertEquals("That code is not valid. Try again.", error.value)
        assertNull(vm.profile.value)
    }

    @Test fun otherErrorsShowTheDesksMessage() {
        password.value = "wrong"
        attempt()
        assertEquals("Wrong email or password.", error.value)
        assertEquals(false, twoStep.value)
    }

    @Test fun anAddressThatDoesNotResolveEndsTheAttemptBeforeSigningIn() {
        // A blank address fails to resolve; its message goes to hint rather than error, and the
        // desk's count of answered requests stays the same.
        address.value = " "
        val answered = desk.answered.size
        attempt()
        assertEquals("Enter the help desk's address, like support.example.com.", hint.value)
        assertNull(error.value)
        assertEquals(answered, desk.answered.size)
    }
}
