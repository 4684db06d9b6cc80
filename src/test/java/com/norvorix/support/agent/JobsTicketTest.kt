/*
 * Checks the ticket screens end to end. Each test starts from a restored session with the list's
 * open count shown, then acts through the UI and waits for what the desk's answers produce. The
 * desk state is fresh for each test, so tickets keep their known numbers: T-1008 is the next new
 * ticket.
 */
package com.norvorix.support.agent

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performScrollToNode
import org.junit.Test

/** The ticket list, a ticket and its changes, replies and notes, and a new ticket, with a restored session. */
class JobsTicketTest : JobsBase() {
    private fun start() {
        restoreSession()
        launch()
        see("Open (5)")
    }

    /** Waits for a text, scrolling the ticket's thread to it. */
    private fun seeInThread(text: String) {
        // Lazy lists compose only the rows on screen, so a text further down is not yet a node.
        // Each round either finds it or scrolls the first scroll-to-index container toward it, and
        // runCatching turns a failed scroll into another round rather than a test failure.
        waitUntil(text) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() ||
            runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess }
    }

    @Test fun listTabsSearchAndNextPages() {
        // With two tickets per page, reaching a later ticket makes the list load further pages
        // from the desk.
        desk.pageSize = 2
        start()
        // T-1004 is the fifth open ticket: the third page.
        waitUntil("the third page") { runCatching { rule.onNode(hasScrollToKeyAction()).performScrollToKey(1004) }.isSuccess }
        see("Question about the annual plan")
        tap("Mine (2)")
        // Passes only once the list is redrawn for the tab: T-1005 is gone while T-1002 and T-1003
        // show.
        waitUntil("my tickets") { !shows("T-1005") && shows("T-1002") && shows("T-1003") }
        tap("Search")
        type("Search tickets", "VAT")
        tap("Search")
        // T-1003 vanishing shows the query was applied and did not just add rows.
        waitUntil("search results") { shows("T-1002") && !shows("T-1003") }
    }

    @Test fun openTicketAndChangeItsFields() {
        start()
        tap("Can't sign in after password change")
        // The contact line joins the name and email as "name <email>", and the attachment shows by
        // its file name.
        see("Dana Lee <dana@customer.example>", "error.png",
            "I changed my password yesterday and now the app says my account is locked (error attached).")
        tap("Open")
        tap("Pending")
        tap("Unassigned")
        tap("Assign to me")
        see("Alex Morgan")
        tap("Back")
        // The list, loaded again from the desk, shows the changes.
        waitUntil("the changed ticket") { rule.onAllNodes(hasText("T-1001") and hasText("Pending") and hasText("Alex Morgan"))
            .fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun replyWithCannedResponseAndNote() {
        start()
        tap("Two-factor codes not arriving")
        tap("More")
        tap("Reply to customer")
        tap("Canned responses")
        tap("Greeting")
        see("Hello Marco Rossi,\n\nThanks for writing to us about \"Two-factor codes not arriving\" (T-1005).")
        tap("Send")
        // Sent with the agent's signature.
        seeInThread("(T-1005).\n\n-- \nAlex Morgan\nAcme Support")
        tap("More")
        tap("Add internal note")
        type("Note", "Asked the SMS provider")
        tap("Add")
        // The note form is closed once its Add button is no longer shown.
        waitUntil("the note") { !shows("Add") }
        seeInThread("Asked the SMS provider")
        see("  Internal note")
    }

    @Test fun newTicket() {
        start()
        tap("New ticket")
        type("Subject", "Printer on fire")
        type("Customer email", "rob@print.example")
        type("Customer name", "Rob Kern")
        type("Description", "It smokes when printing.")
        rule.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick() // "Assign to me"
        tap("Create")
        // Assign to me makes the agent, Alex Morgan, the assignee shown on the new ticket.
        see("T-1008", "Rob Kern <rob@print.example>", "Printer on fire", "It smokes when printing.", "Alex Morgan")
    }
}
