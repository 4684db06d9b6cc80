/*
 * Small composables for the ticket, reply and sign-in screens, plus holder objects whose static
 * methods take a Composer and draw those composables through Composer.emit. Fixed labels and icons
 * are built once as ComposableBlock or ContentLambda values, each under its own negative key, so
 * the bodies can pass them as slots. FormWidgets and AttachmentViews only forward to FormParts and
 * Media. Timestamp parsing and formatting sit at the end and are independent of the rest.
 */
package unnamed

import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Attachment
import androidx.compose.material.icons.outlined.Quickreply
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable as Content
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.toBitmap
import androidx.compose.ui.Modifier as RealModifier

// The app's own small composables, as the bodies call them (with their composer) and as the
// screens use them.

/** Where the app goes from a ticket list, a ticket or a reply. */
interface TicketListCallbacks {
    fun onOpenTicket(ticket: TicketSummary)
    fun onNewTicket()
    /** Opens the reply (or, with [note], the internal note) for the ticket shown. */
    fun onCompose(note: Boolean)
    /** A reply or note was sent. */
    fun onSent()
}

/** Calls a compiled body (a ComposeContent, a form, ...) here, with [receiver] as its scope or padding. */
@Content
internal fun Body(body: Any, receiver: Any?) {
    // The block is remembered while [body] stays equal and is rebuilt when a different body
    // arrives. Its key is the hash of the body's class name, so two bodies of the same class get
    // the same key.
    val block = remember(body) { ComposableBlock(body.javaClass.name.hashCode(), true, body) }
    // The block gets the caller's composer and 0 as its changed flags.
    block.invoke(receiver, currentComposer, 0)
}

/** A value shown as a chip that opens a menu of [items] (given a close action) when [enabled]. */
@Content
internal fun MenuField(value: String, enabled: Boolean, items: @Content (close: () -> Unit) -> Unit) {
    // Each MenuField call site keeps its own open flag, so two chips on one card never open each
    // other's menu.
    var open by remember { mutableStateOf(false) }
    Box {
        AssistChip({ open = true }, { Text(value) }, enabled = enabled,
            trailingIcon = { Icon(Icons.Filled.ArrowDropDown, null) })
        // Items get a callback that clears the flag; the menu items call it before sending their
        // change, so the menu shuts even if the change fails.
        DropdownMenu(open, { open = false }) { items { open = false } }
    }
}

@Content
internal fun EmptyNote(text: String) {
    // Used for empty lists, e.g. as the content of StateSetter kind 8.
    Text(text, RealModifier.fillMaxWidth().padding(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A status or priority label in its colour ("#rrggbb"; the accent when it has none). */
@Content
fun TagChip(label: String, color: String) {
    // parseColor throws on text it can't read, such as "#12". runCatching turns that into the
    // accent colour instead of a crash.
    val tint = runCatching { Color(android.graphics.Color.parseColor(color)) }.getOrDefault(AppColors.accent)
    // The background is the same tint at 20% alpha, so the label reads as tinted text on a faint
    // chip of its own colour.
    Text(label, RealModifier.background(tint.copy(alpha = 0.2f), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        color = tint, style = MaterialTheme.typography.labelSmall)
}

@Content
internal fun SectionHeader(text: String) {
    // Section titles use the accent colour, the same one TagChip falls back to.
    Text(text, RealModifier.padding(top = 12.dp), color = AppColors.accent, style = MaterialTheme.typography.titleSmall)
}

@Content
internal fun PickerButton(label: String, subtitle: String?, enabled: Boolean, onClick: Callback0) {
    // The button's content is laid out in a row, so the label column sits beside the trailing
    // arrow.
    OutlinedButton({ onClick.invoke() }, enabled = enabled) {
        Column {
            Text(label)
            if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Icon(Icons.Filled.ArrowDropDown, null)
    }
}

/** Picked files (content Uris) with a remove button each, and a button to add more. */
@Content
internal fun AttachmentList(files: SnapshotStateList<Any?>, enabled: Boolean) {
    val context = LocalContext.current
    // GetMultipleContents hands back a list of Uris that may be empty. The list is appended as it
    // is, so picking the same file twice lists it twice.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { files.addAll(it) }
    Column {
        files.forEach { file ->
            val uri = file as Uri
            // Remembering per Uri runs the display-name query once per file rather than on every
            // recomposition. The fallbacks (last path segment, then "attachment") follow the same
            // order as the upload's displayName, so the shown name matches the part's file name
            // whenever the query gives a name. A query that throws here falls back to those names
            // instead of failing.
            val name = remember(uri) {
                runCatching {
                    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                        if (it.moveToFirst()) it.getString(0) else null
                    }
                }.getOrNull() ?: uri.lastPathSegment ?: "attachment"
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Attachment, null, RealModifier.size(18.dp))
                Text(name, RealModifier.weight(1f).padding(horizontal = 8.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
                // remove drops the first element equal to this file, so with duplicates one copy
                // goes per tap.
                IconButton({ files.remove(file) }, enabled = enabled) { Icon(Icons.Filled.Close, "Remove $name") }
            }
        }
        TextButton({ picker.launch("*/*") }, enabled = enabled) {
            Icon(Icons.Filled.Add, null)
            Text("Add file")
        }
    }
}

/** An image loaded through the app's image loader (so with the session's client). */
@Content
internal fun RemoteImage(model: Any?, description: String?, modifier: RealModifier) {
    val context = LocalContext.current
    // Loading restarts whenever model changes, and starts from null each time.
    val bitmap by produceState<ImageBitmap?>(null, model) {
        value = runCatching {
            // Runs through the app's singleton image loader. Any exception, or a result without an
            // image, leaves the value null.
            SingletonImageLoader.get(context).execute(ImageRequest.Builder(context).data(model).build()).image?.toBitmap()?.asImageBitmap()
        }.getOrNull()
    }
    // Nothing is drawn while loading or after a failure, so the modifier takes no space until the
    // bitmap exists.
    bitmap?.let { Image(it, description, modifier) }
}

/**
 * Labels are built once as blocks around SupportingText kind 0, each under the fixed key passed
 * in. The keys are -1001 to -1004 for the form and -1011 to -1014 for sign-in, distinct from
 * -1015, the menu labels' -1021 and -1022 and the icons' -1031 to -1033.
 */
private fun label(key: Int, text: String) = ComposableBlock(key, false, SupportingText(text, 0))

object FormParts {
    @JvmField val subjectLabel = label(-1001, "Subject")
    @JvmField val customerEmailLabel = label(-1002, "Customer email")
    @JvmField val customerNameLabel = label(-1003, "Customer name")
    @JvmField val descriptionLabel = label(-1004, "Description")

    // Pads by the keyboard's height, so the form's fields stay above the keyboard.
    @JvmStatic fun imeAware(m: Modifier) = ui(m.real.imePadding())
    // Consuming the system bars' insets here keeps inner inset padding, such as imeAware, from
    // counting the part the bars already cover twice.
    @JvmStatic fun systemBarsAware(m: Modifier) = ui(m.real.composed { consumeWindowInsets(WindowInsets.systemBars) })

    @JvmStatic fun pickerButton(label: String, modifier: Modifier?, enabled: Boolean, onClick: Callback0, c: Composer, changed: Int) =
        c.emit { PickerButton(label, null, enabled, onClick) }

    @JvmStatic fun pickerButtonWithSubtitle(label: String, subtitle: String?, modifier: Modifier?, enabled: Boolean, onClick: Callback0,
        c: Composer, changed: Int, default: Int) = c.emit { PickerButton(label, subtitle, enabled, onClick) }

    @JvmStatic fun sectionHeader(text: String, modifier: Modifier?, c: Composer, changed: Int, default: Int) = c.emit { SectionHeader(text) }

    /** The message, centred, with a retry button. */
    @JvmStatic fun errorState(message: String, modifier: Modifier?, retry: Callback0, c: Composer, changed: Int) = c.emit {
        // The error text uses the theme's error colour; retry is called as given, with no check
        // for a load already running.
        Column(RealModifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(message, color = MaterialTheme.colorScheme.error)
            TextButton({ retry.invoke() }) { Text("Retry") }
        }
    }
}

object Media {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun attachmentList(files: SnapshotStateList<*>, enabled: Boolean, c: Composer, changed: Int) =
        c.emit { AttachmentList(files as SnapshotStateList<Any?>, enabled) }

    @JvmStatic fun image(model: Any?, description: String?, modifier: Modifier?, scale: Any?, c: Composer, changed: Int, default: Int) =
        c.emit { RemoteImage(model, description, mod(modifier)) }
}

object AttachmentViews {
    /**
     * Forwards to Media.attachmentList unchanged.
     */
    @JvmStatic fun attachmentList(files: SnapshotStateList<*>, enabled: Boolean, c: Composer, changed: Int) = Media.attachmentList(files, enabled, c, changed)
}

object SectionRows {
    /** A field of the ticket card: its name over its value ([content]). */
    @JvmStatic fun labeledRow(label: String, content: Any, c: Composer, changed: Int) = c.emit {
        Column {
            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            slot(content)()
        }
    }
}

object LabeledValueRow {
    @JvmStatic fun show(label: String, value: String, c: Composer, changed: Int) = c.emit {
        // The label column has a fixed 96dp width so values line up across rows, and the value
        // takes the rest of the width through weight.
        Row(RealModifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(label, RealModifier.width(96.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value, RealModifier.weight(1f))
        }
    }
}

object LoginParts {
    @JvmField val addressLabel = label(-1011, "Help desk address")
    @JvmField val userLabel = label(-1012, "Username or email")
    @JvmField val passwordLabel = label(-1013, "Password")
    @JvmField val codeLabel = label(-1014, "Verification code")
    /**
     * The back button's label uses ButtonText rather than SupportingText, so it is built as a
     * button's content.
     */
    @JvmField val backLabel = ComposableBlock(-1015, false, ButtonText("Back"))
}

object MenuLabels {
    /**
     * These menu labels use ContentLambda instead of ComposableBlock, with their own keys -1021
     * and -1022.
     */
    @JvmField val assignToMe = ContentLambda(-1021, SupportingText("Assign to me", 0))
    @JvmField val unassign = ContentLambda(-1022, SupportingText("Unassign", 0))
}

/** The reply form's parts: FormParts' under the reply's names. */
object FormWidgets {
    /**
     * Each method forwards to the FormParts method of the same shape with its arguments unchanged.
     */
    @JvmStatic fun imePadding(m: Modifier) = FormParts.imeAware(m)
    @JvmStatic fun consumeInsets(m: Modifier) = FormParts.systemBarsAware(m)
    @JvmStatic fun sectionHeader(text: String, modifier: Modifier?, c: Composer, changed: Int, default: Int) =
        FormParts.sectionHeader(text, modifier, c, changed, default)
    @JvmStatic fun selectionField(label: String, subtitle: String?, modifier: Modifier?, enabled: Boolean, onClick: Callback0,
        c: Composer, changed: Int, default: Int) = FormParts.pickerButtonWithSubtitle(label, subtitle, modifier, enabled, onClick, c, changed, default)
    @JvmStatic fun labelField(label: String, modifier: Modifier?, enabled: Boolean, onClick: Callback0, c: Composer, changed: Int) =
        FormParts.pickerButton(label, modifier, enabled, onClick, c, changed)
}

/** An icon as a composable slot (an icon button's content). */
class IconContent(@JvmField val icon: androidx.compose.ui.graphics.vector.ImageVector, @JvmField val description: String) : BiFunctionLike {
    /**
     * p1 is the caller's composer; p2 is not read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        (p1 as Composer).emit { Icon(icon, description) }
        return Unit
    }
}

object IconContents {
    /** The canned responses button's icon. */
    @JvmField val MENU_ICON = ComposableBlock(-1031, false, IconContent(Icons.Outlined.Quickreply, "Canned responses"))
    /**
     * The ticket screen's reload and overflow buttons share IconContent with the canned responses
     * icon, under keys -1032 and -1033.
     */
    @JvmField val RELOAD = ComposableBlock(-1032, false, IconContent(Icons.Filled.Refresh, "Reload"))
    @JvmField val MORE = ComposableBlock(-1033, false, IconContent(Icons.Filled.MoreVert, "More"))
}

/** An ISO-8601 timestamp as an Instant, or null when it is not one. */
fun parseInstant(text: String?): java.time.Instant? = runCatching { java.time.OffsetDateTime.parse(text).toInstant() }.getOrNull()

object DateFormats {
    // The pattern takes the default locale and zone once, when DateFormats first loads, so month
    // names and times follow those settings. A locale or zone changed afterwards is not picked up
    // until the process restarts.
    private val format = java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", java.util.Locale.getDefault())
        .withZone(java.time.ZoneId.systemDefault())

    /** An ISO timestamp in the device's zone, e.g. "3 Mar 2025, 14:05"; text it cannot read as it is. */
    @JvmStatic fun formatDate(iso: String): String = parseInstant(iso)?.let { format.format(it) } ?: iso
}
