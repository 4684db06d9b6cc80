package com.norvorix.support.agent

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.norvorix.support.agent.devserver.DeskServer
import java.time.Duration
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** While the app runs: the 45 s activity poll, its notification and its tap; the desk's icon through the app's image loader. */
class JobsActivityTest : JobsBase() {
    /** Lets the app's time run on until [done] holds. */
    private fun later(what: String, done: () -> Boolean) = waitUntil(what) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        done()
    }

    @Test fun pollNotifiesNewTicketAndTheTapOpensIt() {
        val session = restoreSession()
        launch()
        see("Open (5)")
        // The first poll only takes the desk's cursor.
        later("the first poll") { stores { fetchTreeHash() } == "7" }
        call("staff/tickets", session.token, MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("subject", "Printer on fire").addFormDataPart("message", "It smokes when printing.").build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        later("the notification") { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        assertEquals("New ticket", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("It smokes when printing.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        activity!!.newIntent(shadowOf(shown.contentIntent).savedIntent)
        see("T-1008", "Printer on fire")
    }

    @Test fun desksIconLoadsThroughTheAppsLoaderOnTheSignInCard() {
        launch()
        type("Help desk address", server)
        type("Username or email", DeskServer.EMAIL)
        see("Acme Support Desk")
        waitUntil("the desk's icon") { "${DeskServer.API}icon.png" in desk.answered }
    }
}
