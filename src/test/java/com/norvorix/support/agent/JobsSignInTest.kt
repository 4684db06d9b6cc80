/*
 * Drives the sign-in screens against DeskServer and checks each result both on screen and in the
 * stored token. The two-step flag on the desk decides whether a verification step follows the
 * password.
 */
package com.norvorix.support.agent

import com.norvorix.support.agent.devserver.DeskServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Start, sign-in (with and without the 2FA step), the account and sign-out. */
class JobsSignInTest : JobsBase() {
    /**
     * Stops after tapping Sign in. What shows next depends on desk.twoStep.
     */
    private fun signIn() {
        launch()
        type("Help desk address", server)
        type("Username or email", DeskServer.EMAIL)
        type("Password", DeskServer.PASSWORD)
        tap("Sign in")
    }

    @Test fun signInWithCode() {
        signIn()
        type("Verification code", "000000")
        tap("Verify")
        // A wrong code keeps the verification step open, so the right code can be typed into the
        // same field.
        see("That code is not valid. Try again.")
        type("Verification code", DeskServer.CODE)
        tap("Verify")
        see("Open (5)", "Two-factor codes not arriving")
        assertNotNull(stores { readToken() })
    }

    @Test fun signInWithoutCode() {
        // With the flag off, the desk signs in with the password alone and the list opens straight
        // away.
        desk.twoStep = false
        signIn()
        see("Open (5)")
    }

    @Test fun restoredSessionOpensTheListAndSignsOut() {
        restoreSession()
        launch()
        see("Open (5)", "Export to CSV times out")
        tap("Account")
        see("Alex Morgan", "agent@example.com", "Acme Support Desk", server)
        tap("Sign out")
        see("Help desk address")
        // After sign-out the store holds no token, so a restart would show the sign-in form.
        assertEquals(null, stores { readToken() })
    }
}
