// Stand-in: the start example. Starts DeskServer, launches MainActivity in Robolectric and carries out a
// person's steps, read from the file named by -Dsteps or else from standard input, printing what the screen
// shows after each. Steps, one a line ({server} stands for the desk's address, # starts a comment):
//   type <field label> = <text>     tap <text or icon description>     back
// tap and type first scroll the screen's lists and columns to the node; tap on a label with no click action of
// its own taps the switch on its line. -Dpage.size=N sets the desk's page size.
package com.norvorix.support.agent.devserver

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.norvorix.support.agent.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class Start {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val desk = DeskServer()
    private var toast: String? = null

    @Test
    fun run() {
        Integer.getInteger("page.size")?.let { desk.pageSize = it }
        val server = desk.start()
        println("Help desk at $server: sign in as ${DeskServer.EMAIL}, password ${DeskServer.PASSWORD}, code ${DeskServer.CODE}")
        settle()
        show("(start)")
        val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: System.`in`.bufferedReader().readLines()
        for (step in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val failure = runCatching { perform(step.replace("{server}", server)) }.exceptionOrNull()
            settle()
            show(step, failure?.let { "! " + (it.message?.lineSequence()?.first() ?: it) })
        }
    }

    private fun perform(step: String) {
        val (verb, arg) = (step.split(' ', limit = 2) + "").let { it[0] to it[1].trim() }
        when (verb) {
            "type" -> {
                val label = arg.substringBefore(" = ").trim()
                val field = reach(hasSetTextAction() and (hasText(label) or hasContentDescription(label)),
                    hasSetTextAction() and hasText(label, substring = true, ignoreCase = true)) ?: error("No field labelled \"$label\"")
                field.performTextClearance()
                field.performTextInput(arg.substringAfter(" = ", ""))
            }
            "tap" -> {
                val target = reach(hasClickAction() and (hasText(arg) or hasContentDescription(arg)), hasText(arg) or hasContentDescription(arg),
                    hasText(arg, substring = true, ignoreCase = true)) ?: error("Nothing shows \"$arg\"")
                (if (SemanticsActions.OnClick in target.fetchSemanticsNode().config) target else switchBeside(target) ?: target).performClick()
            }
            "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            else -> error("Unknown step \"$step\" (type, tap or back)")
        }
    }

    /** The first node that the first matcher with any match finds. */
    private fun find(vararg matchers: SemanticsMatcher) = matchers.firstNotNullOfOrNull { m ->
        rule.onAllNodes(m).takeIf { it.fetchSemanticsNodes().isNotEmpty() }?.onFirst()
    }

    /**
     * [find], scrolling the screen's lists and columns to the node first, as a person scrolls; again while a
     * list's end brings more from the desk (its next page). The node found is scrolled into view.
     */
    private fun reach(vararg matchers: SemanticsMatcher): SemanticsNodeInteraction? {
        var node = find(*matchers)
        var tries = 0
        while (node == null && tries++ < 20) {
            val asked = desk.answered.size
            val scrollers = rule.onAllNodes(hasScrollAction() or hasScrollToIndexAction())
            for (i in scrollers.fetchSemanticsNodes().indices) runCatching { scrollers[i].performScrollToNode(matchers.reduce { a, b -> a or b }) }
            settle()
            node = find(*matchers)
            if (desk.answered.size == asked) break
        }
        return node?.also { runCatching { it.performScrollTo() } }
    }

    /** The switch on the line of [label]. */
    private fun switchBeside(label: SemanticsNodeInteraction): SemanticsNodeInteraction? {
        val line = label.fetchSemanticsNode().boundsInRoot
        val switch = rule.onAllNodes(isToggleable()).fetchSemanticsNodes().firstOrNull { it.boundsInRoot.center.y in line.top..line.bottom }
        return switch?.let { rule.onNode(SemanticsMatcher("the switch beside the label") { it.id == switch.id }) }
    }

    /** Lets the app and its calls to the desk finish: until nothing spins and neither the screen nor the desk has changed for a second. */
    private fun settle() {
        var last: Any? = null
        var same = 0
        repeat(300) {
            rule.waitForIdle()
            val now = screen() to desk.answered.size
            val spinning = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate))
                .fetchSemanticsNodes().isNotEmpty()
            same = if (now == last && !spinning) same + 1 else 0
            if (same == 10) return
            last = now
            Thread.sleep(100)
        }
    }

    /** The screen's texts and editable texts ([...]), one line per node, top to bottom in each window. */
    private fun screen(): List<String> = rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        val lines = mutableListOf<Pair<SemanticsNode, String>>()
        fun walk(node: SemanticsNode) {
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            val edit = node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }
            val line = (texts + listOfNotNull(edit)).filter { it.isNotBlank() }.joinToString(" · ")
            if (line.isNotEmpty()) lines += node to line
            node.children.forEach(::walk)
        }
        walk(root)
        lines.sortedWith(compareBy({ it.first.boundsInRoot.top.toInt() }, { it.first.boundsInRoot.left })).map { it.second }
    }

    private fun show(step: String, failure: String? = null) {
        println("\n== $step")
        failure?.let(::println)
        screen().forEach { println("  $it") }
        val latest = ShadowToast.getTextOfLatestToast()
        if (latest != null && latest != toast) println("  (toast) $latest")
        toast = latest
    }
}
