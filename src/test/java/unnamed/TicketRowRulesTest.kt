/*
 * Composes TicketRow entries in a plain activity under AppTheme and reads their semantics. The
 * checks cover the texts each row shows, its overdue mark, and the weight and colour of its text.
 * show captures the theme's color scheme during composition, so colour checks compare against the
 * scheme actually in effect, and keeps the controller for finish. row reads the merged texts of
 * the clickable node that contains a display id. style asks a single unmerged text node for its
 * layout and returns the style it was laid out with.
 */
package unnamed

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import java.time.Duration
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** TicketListScreen's TicketRow: the age label, the overdue mark and the unread weight. */
@RunWith(RobolectricTestRunner::class)
class TicketRowRulesTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * lateinit because it is set only while show composes; reading it earlier throws.
     */
    private lateinit var scheme: ColorScheme
    private var activity: ActivityController<ComponentActivity>? = null

    /** Ends the activity and runs what it posted, so no Compose message is left for the next test. */
    @After fun finish() {
        rule.waitForIdle()
        activity?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * An ISO-8601 instant d before now, as Instant.toString writes it.
     */
    private fun ago(d: Duration) = Instant.now().minus(d).toString()

    private fun show(vararg tickets: TicketSummary) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity!!.get().setContent {
            AppTheme {
                scheme = MaterialTheme.colorScheme
                Column { tickets.forEach { TicketRow(it) {} } }
            }
        }
    }

    /** The texts of the row of [displayId], in order. */
    private fun row(displayId: String) = rule.onNode(hasText(displayId) and hasClickAction()).fetchSemanticsNode()
        .config[SemanticsProperties.Text].map { it.text }

    private fun style(text: String): TextStyle {
        val layouts = ArrayList<TextLayoutResult>()
        // useUnmergedTree reaches the single text node rather than the merged row, and the layout
        // action fills the list it is given.
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts[0].layoutInput.style
    }

    @Test fun ageLabel() {
        // A future time and one 30 seconds back both show now. 5m10s shows 5m, 3h5m shows 3h and
        // 49 hours shows 2d. An older date shows day and month, and text that is not a date gives
        // an empty label.
        val ages = listOf(
            Instant.now().plus(Duration.ofHours(1)).toString() to "now",
            ago(Duration.ofSeconds(30)) to "now",
            ago(Duration.ofSeconds(5 * 60 + 10)) to "5m",
            ago(Duration.ofMinutes(3 * 60 + 5)) to "3h",
            ago(Duration.ofHours(2 * 24 + 1)) to "2d",
            "2020-03-05T12:00:00Z" to "5 Mar",
            "last week" to "",
        )
        show(*ages.mapIndexed { i, (at, _) -> TicketSummary(i, "T-$i", "Subject $i", "Dana", updatedAt = at) }.toTypedArray())
        // at is the assertion message, so a failure names the input that caused it; every row must
        // also show Unassigned.
        ages.forEachIndexed { i, (at, label) ->
            assertEquals(at, listOf("T-$i", label, "Subject $i", "Dana", "Unassigned"), row("T-$i"))
        }
    }

    @Test fun overdueMarkAndUnreadWeight() {
        show(
            TicketSummary(1, "T-1", "Late", "Dana", updatedAt = ago(Duration.ofMinutes(5)), overdue = true),
            TicketSummary(2, "T-2", "Unread", "Dana", updatedAt = ago(Duration.ofHours(3)), unreadCount = 2),
        )
        // The overdue text comes before the age with a leading space, and only one node carries
        // the Overdue content description.
        assertEquals(listOf("T-1", " Overdue", "5m", "Late", "Dana", "Unassigned"), row("T-1"))
        assertEquals(listOf("T-2", "3h", "Unread", "Dana", "Unassigned"), row("T-2"))
        assertEquals(1, rule.onAllNodesWithContentDescription("Overdue").fetchSemanticsNodes().size)
        // The row with an unread count gets a SemiBold subject, and the other row stays Normal.
        assertEquals(FontWeight.Normal, style("Late").fontWeight)
        assertEquals(FontWeight.SemiBold, style("Unread").fontWeight)
        // The 5m age of the overdue row is drawn in onSurfaceVariant, while the 3h age of the
        // unread row uses onSurface.
        assertEquals(scheme.onSurfaceVariant, style("5m").color)
        assertEquals(scheme.onSurface, style("3h").color)
    }
}
