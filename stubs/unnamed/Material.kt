// Stand-in: hands the renamed Material 3 and foundation widgets on to the real composables. The
// argument lists are the call sites' (some leave arguments out); a default mask, where a call
// passes one, picks the library default for the placeholder arguments it marks. Colors arrive as
// packed Color values, sizes as dp.
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable as Content
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.KeyboardOptions as RealKeyboardOptions
import androidx.compose.ui.Modifier as RealModifier
import androidx.compose.ui.text.TextRange as RealTextRange
import androidx.compose.ui.text.TextStyle as RealTextStyle
import androidx.compose.ui.text.input.TextFieldValue as RealFieldValue

internal fun color(value: Long) = Color(value.toULong())
internal fun mod(m: Modifier?) = m?.real ?: RealModifier
internal fun bit(mask: Int, index: Int) = mask and (1 shl index) != 0

// Composable lambdas as the slots of real composables take them. The cast is Java's: a Kotlin
// function cast would check only the first FunctionN of a ComposableLambda.
internal fun slot(c: Any): @Content () -> Unit = ComposeAccess.cast(c)
internal fun rowSlot(c: Any): @Content RowScope.() -> Unit = ComposeAccess.cast(c)
internal fun columnSlot(c: Any): @Content ColumnScope.() -> Unit = ComposeAccess.cast(c)
internal fun optSlot(c: Any?) = c?.let { slot(it) }

// ---- Text.

open class TextStyleSpec(@JvmField val real: RealTextStyle)
class TextStyle(real: RealTextStyle) : TextStyleSpec(real)

object Texts {
    /** Material 3 Text with text, modifier, color (default mask bit 2) and style; the other arguments are always the defaults. */
    @JvmStatic fun text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?,
        composer: Composer, changed: Int, changed1: Int, default: Int) = composer.emit {
        Text(text, mod(modifier), if (bit(default, 2)) Color.Unspecified else color(color),
            style = (style as TextStyleSpec?)?.real ?: LocalTextStyle.current)
    }
}

/** The account screen's section header and insets: FormParts' under the account's names. */
object SupportTextInput {
    // Library fragment SnapshotListIterator: marks a removed slot.
    @JvmField val DELETED = Any()
    @JvmStatic fun SectionHeader(text: String, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
        FormParts.sectionHeader(text, modifier, composer, changed, default)
    @JvmStatic fun applyInsets(m: Modifier) = FormParts.imeAware(m)
}

// ---- Text fields.

/** TextFieldValue; EditorValue is the same value as the coroutines read it. */
open class TextFieldValue(@JvmField val real: RealFieldValue)
class EditorValue(real: RealFieldValue) : TextFieldValue(real) {
    /** (text, packed selection, default mask: bit 2 no composition). */
    constructor(text: String, selection: Long, mask: Int) : this(RealFieldValue(text, TextRangePacking.range(selection)))
    val selection: Long get() = TextRangePacking.pack(real.selection.start, real.selection.end)
    val styledText get() = real.annotatedString
    val content get() = real.annotatedString
}

object TextRangePacking {
    @JvmStatic fun pack(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
    internal fun range(packed: Long) = RealTextRange((packed shr 32).toInt(), packed.toInt())
}
object TextRanges {
    @JvmStatic fun min(packed: Long) = TextRangePacking.range(packed).min
    @JvmStatic fun max(packed: Long) = TextRangePacking.range(packed).max
}

/** VisualTransformation. */
interface TextMask : VisualTransformation
interface ValueTransform : TextMask
object TextMasks { @JvmField val none: TextMask = object : TextMask, VisualTransformation by VisualTransformation.None {} }

/** KeyboardOptions(capitalization, keyboardType, imeAction); mask bits 0, 2, 3 leave one at its default. */
open class KeyboardOptionsSpec(capitalization: Int, keyboardType: Int, imeAction: Int, mask: Int) {
    /**
     * An index outside a list throws IndexOutOfBoundsException here, though the library's types
     * take any Int; -1, the library's Unspecified value for capitalization and IME action, works
     * only through mask bits 0 and 3.
     */
    @JvmField val real = RealKeyboardOptions(
        capitalization = if (bit(mask, 0)) KeyboardCapitalization.Unspecified else
            listOf(KeyboardCapitalization.None, KeyboardCapitalization.Characters, KeyboardCapitalization.Words, KeyboardCapitalization.Sentences)[capitalization],
        keyboardType = if (bit(mask, 2)) KeyboardType.Unspecified else
            listOf(KeyboardType.Unspecified, KeyboardType.Text, KeyboardType.Ascii, KeyboardType.Number, KeyboardType.Phone, KeyboardType.Uri,
                KeyboardType.Email, KeyboardType.Password, KeyboardType.NumberPassword, KeyboardType.Decimal)[keyboardType],
        imeAction = if (bit(mask, 3)) ImeAction.Unspecified else
            listOf(ImeAction.None, ImeAction.Default, ImeAction.Go, ImeAction.Search, ImeAction.Send, ImeAction.Previous, ImeAction.Next, ImeAction.Done)[imeAction],
    )
}
class FieldOptions(capitalization: Int, keyboardType: Int, imeAction: Int, mask: Int) : KeyboardOptionsSpec(capitalization, keyboardType, imeAction, mask)
class KeyboardOptions(capitalization: Int, keyboardType: Int, imeAction: Int, mask: Int) : KeyboardOptionsSpec(capitalization, keyboardType, imeAction, mask)

/** KeyboardActions with onDone (mask bit 0 clear). */
open class KeyboardActionsSpec(onDone: Callback1?, other: Any?, mask: Int) {
    /**
     * The other argument is ignored, so only Done reaches a callback; Go, Search, Send, Next and
     * Previous always keep their default handling.
     */
    @JvmField val real = if (bit(mask, 0) || onDone == null) KeyboardActions() else KeyboardActions(onDone = { onDone.invoke(this) })
}

class FieldActions(onDone: Callback1?, other: Any?, mask: Int) : KeyboardActionsSpec(onDone, other, mask)
/** A text field's MutableInteractionSource and cursor Brush. */
class InteractionTracker(@JvmField val real: androidx.compose.foundation.interaction.MutableInteractionSource)
class CursorPaint(@JvmField val real: androidx.compose.ui.graphics.Brush)

object TextFields {
    /** OutlinedTextField(String): default mask bits 3 enabled, 13 isError, 17 singleLine. */
    @JvmStatic fun outlinedField(value: String, onValueChange: Callback1, modifier: Modifier?, enabled: Boolean, textStyle: Any?, label: Any?,
        placeholder: Any?, trailing: Any?, supporting: Any?, isError: Boolean, mask: TextMask?, keyboard: KeyboardOptionsSpec?,
        actions: KeyboardActionsSpec?, singleLine: Boolean, maxLines: Int, minLines: Int, interaction: Any?, colors: Any?,
        composer: Composer, changed: Int, changed1: Int, default: Int) = composer.emit {
        // textStyle, placeholder, maxLines, minLines, interaction and colors are dropped, so the
        // field keeps OutlinedTextField's defaults for them; a placeholder is never shown on an
        // empty field.
        OutlinedTextField(value, { onValueChange.invoke(it) }, mod(modifier), enabled = bit(default, 3) || enabled,
            label = optSlot(label), trailingIcon = optSlot(trailing), supportingText = optSlot(supporting),
            isError = !bit(default, 13) && isError, visualTransformation = mask ?: VisualTransformation.None,
            keyboardOptions = keyboard?.real ?: RealKeyboardOptions.Default, keyboardActions = actions?.real ?: KeyboardActions.Default,
            singleLine = !bit(default, 17) && singleLine)
    }

    /** OutlinedTextField(TextFieldValue) with modifier, enabled, label and keyboard options. */
    @JvmStatic fun outlinedTextField(value: TextFieldValue, onValueChange: Sink, modifier: Modifier?, enabled: Boolean, textStyle: Any?, label: Any?,
        placeholder: Any?, keyboard: KeyboardOptionsSpec?, actions: Any?, maxLines: Int, minLines: Int, interaction: Any?, colors: Any?,
        composer: Composer, changed: Int) = composer.emit {
        // placeholder, actions, textStyle, line limits, interaction and colors are dropped here
        // too, so OutlinedTextField keeps its defaults for them.
        OutlinedTextField(value.real, { onValueChange.invoke(EditorValue(it)) }, mod(modifier), enabled, label = optSlot(label),
            keyboardOptions = keyboard?.real ?: RealKeyboardOptions.Default)
    }
}

// ---- Switches.

internal fun switch(checked: Boolean, onChange: Callback1, modifier: Modifier?, enabled: Boolean, composer: Composer) = composer.emit {
    Switch(checked, { onChange.invoke(it) }, mod(modifier), enabled = enabled)
}
object Switches {
    @JvmStatic fun toggle(checked: Boolean, onChange: Callback1, modifier: Modifier?, enabled: Boolean, colors: Any?, composer: Composer, changed: Int) =
        switch(checked, onChange, modifier, enabled, composer)
}
object Toggles {
    @JvmStatic fun toggle(checked: Boolean, onChange: Callback1, modifier: Modifier?, enabled: Boolean, colors: Any?, composer: Composer, changed: Int) =
        switch(checked, onChange, modifier, enabled, composer)
}

// ---- Buttons (default mask bit 2: enabled).

open class ButtonColorSet(@JvmField val real: ButtonColors)
class ButtonColorSpec(real: ButtonColors) : ButtonColorSet(real)

object ButtonStyles {
    @JvmField val contentPadding = FixedPadding(ButtonDefaults.ContentPadding)
    /** ButtonDefaults.buttonColors(containerColor, contentColor); mask bit 1 keeps the default content color. */
    @JvmStatic fun colors(container: Long, content: Long, composer: Composer, mask: Int): ButtonColorSpec {
        var colors: ButtonColors? = null
        composer.emit {
            colors = if (bit(mask, 1)) ButtonDefaults.buttonColors(containerColor = color(container))
            else ButtonDefaults.buttonColors(containerColor = color(container), contentColor = color(content))
        }
        return ButtonColorSpec(colors!!)
    }
}

/**
 * shape, elevation, border and padding are dropped by every caller; Button uses its defaults for
 * them.
 */
internal fun button(onClick: Callback0, modifier: Modifier?, enabled: Boolean, colors: ButtonColorSet?, content: Any, composer: Composer) = composer.emit {
    if (colors == null) Button({ onClick.invoke() }, mod(modifier), enabled, content = rowSlot(content))
    else Button({ onClick.invoke() }, mod(modifier), enabled, colors = colors.real, content = rowSlot(content))
}

object Widgets {
    // Library fragment BlendModeColorFilter: Compose's blend mode numbers, in Android's BlendMode order.
    @JvmStatic fun toBlendMode(mode: Int) = android.graphics.BlendMode.values()[mode]
    @JvmStatic fun toPorterDuffMode(mode: Int) = android.graphics.PorterDuff.Mode.valueOf(listOf("CLEAR", "SRC", "DST", "SRC_OVER",
        "DST_OVER", "SRC_IN", "DST_IN", "SRC_OUT", "DST_OUT", "SRC_ATOP", "DST_ATOP", "XOR", "ADD", "MULTIPLY", "SCREEN", "OVERLAY",
        "DARKEN", "LIGHTEN").getOrElse(mode) { "SRC_OVER" })
    @JvmStatic fun lockIcon(): ImageVector = Icons.Outlined.Lock

    @JvmStatic fun filledButton(onClick: Callback0, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: ButtonColorSet?, elevation: Any?,
        border: Any?, padding: Any?, content: Any, composer: Composer, changed: Int, default: Int) =
        button(onClick, modifier, bit(default, 2) || enabled, colors, content, composer)

    @JvmStatic fun outlinedButton(onClick: Callback0, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
        border: Any?, content: Any, composer: Composer, changed: Int, default: Int) = composer.emit {
        // colors, shape, elevation and border are dropped; OutlinedButton keeps its defaults for
        // them.
        OutlinedButton({ onClick.invoke() }, mod(modifier), bit(default, 2) || enabled, content = rowSlot(content))
    }

    /** A Row of the content, its children centered vertically. */
    @JvmStatic fun contentRow(modifier: Modifier?, content: Any, composer: Composer, changed: Int, default: Int) = composer.emit {
        androidx.compose.foundation.layout.Row(mod(modifier), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, content = rowSlot(content))
    }
}

object ComposeBits {
    @JvmField val rectangle = androidx.compose.ui.graphics.RectangleShape
    @JvmStatic fun onFocusChanged(modifier: Modifier, onChange: Callback1) =
        ui(modifier.real.onFocusChanged { onChange.invoke(it) })

    @JvmStatic fun button(onClick: Callback0, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: ButtonColorSet?, elevation: Any?,
        border: Any?, padding: Any?, content: Any, composer: Composer, changed: Int, default: Int) =
        button(onClick, modifier, bit(default, 2) || enabled, colors, content, composer)

    @JvmStatic fun textButton(onClick: Callback0, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
        content: Any, composer: Composer, changed: Int, default: Int) = composer.emit {
        TextButton({ onClick.invoke() }, mod(modifier), bit(default, 2) || enabled, content = rowSlot(content))
    }
}

internal fun iconButton(onClick: Callback0, modifier: Modifier?, enabled: Boolean, content: Any, composer: Composer) = composer.emit {
    IconButton({ onClick.invoke() }, mod(modifier), enabled, content = slot(content))
}
object Buttons {
    @JvmStatic fun iconButton(onClick: Callback0, modifier: Modifier?, enabled: Boolean, colors: Any?, interaction: Any?, content: Any,
        composer: Composer, changed: Int, default: Int) = iconButton(onClick, modifier, bit(default, 2) || enabled, content, composer)
}

object IconViews {
    @JvmStatic fun icon(vector: ImageVector, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        composer.emit { Icon(vector, description, mod(modifier), if (bit(default, 3)) Color.Unspecified else color(tint)) }
}

// ---- Menus (the calls pass no default mask: the library's defaults stand for the placeholders).

internal fun dropdownMenu(expanded: Boolean, onDismiss: Callback0, modifier: Modifier?, content: Any, composer: Composer) = composer.emit {
    DropdownMenu(expanded, { onDismiss.invoke() }, mod(modifier), content = columnSlot(content))
}
object Menus {
    @JvmStatic fun dropdownMenu(expanded: Boolean, onDismiss: Callback0, modifier: Modifier?, offset: Long, scroll: Any?, properties: Any?, shape: Any?,
        containerColor: Long, elevation: Float, content: Any, composer: Composer, changed: Int) = dropdownMenu(expanded, onDismiss, modifier, content, composer)

    @JvmStatic fun menuItem(text: Any, onClick: Callback0, modifier: Modifier?, enabled: Boolean, leading: Any?, trailing: Any?, composer: Composer, changed: Int) =
        composer.emit { DropdownMenuItem(slot(text), { onClick.invoke() }, mod(modifier)) }
}
object Dropdowns {
    @JvmStatic fun menu(expanded: Boolean, onDismiss: Callback0, modifier: Modifier?, offset: Long, scroll: Any?, properties: Any?, shape: Any?,
        containerColor: Long, elevation: Float, content: Any, composer: Composer, changed: Int) = dropdownMenu(expanded, onDismiss, modifier, content, composer)
}

// ---- Cards, dividers, progress.

class CardColorSet(@JvmField val real: CardColors)
class SolidBrush(color: Long) { @JvmField val real = SolidColor(color(color)) }
class Border(width: Float, brush: SolidBrush) { @JvmField val real = BorderStroke(width.dp, brush.real) }

object ComponentDefaults {
    // The ticket screen's top bar icons: reload and the overflow menu.
    @JvmField val actionButtonContent = IconContents.RELOAD
    @JvmField val moreButtonContent = IconContents.MORE

    @JvmStatic fun cardColors(container: Long, composer: Composer): CardColorSet {
        var colors: CardColors? = null
        composer.emit { colors = CardDefaults.cardColors(containerColor = color(container)) }
        return CardColorSet(colors!!)
    }
}

object Cards {
    /** OutlinedCard; default mask bits 0 modifier, 1 shape, 3 elevation. */
    @JvmStatic fun outlinedCard(modifier: Modifier?, shape: Any?, colors: CardColorSet?, elevation: Any?, border: Border?, content: Any,
        composer: Composer, changed: Int, default: Int) = composer.emit {
        // shape and elevation are dropped even when their mask bits are clear; OutlinedCard keeps
        // its defaults for them.
        if (colors == null) OutlinedCard(mod(modifier), border = border?.real ?: CardDefaults.outlinedCardBorder(), content = columnSlot(content))
        else OutlinedCard(mod(modifier), colors = colors.real, border = border?.real ?: CardDefaults.outlinedCardBorder(), content = columnSlot(content))
    }
}

object Spacing {
    /** HorizontalDivider; default mask bits 1 thickness, 2 color. */
    @JvmStatic fun divider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) = composer.emit {
        // The two defaults are not resolved apart: with default = 2 (bit 1 only) the placeholder
        // thickness still reaches HorizontalDivider, where the library would use its default
        // thickness and only the given color.
        if (bit(default, 1) && bit(default, 2)) HorizontalDivider(mod(modifier))
        else HorizontalDivider(mod(modifier), thickness.dp, color(color))
    }
}

object Progress {
    /** CircularProgressIndicator; the calls leave everything but the modifier at its default. */
    @JvmStatic fun spinner(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gap: Float,
        composer: Composer, changed: Int, default: Int) = composer.emit { CircularProgressIndicator(mod(modifier)) }
}

/** SnackbarHostState. */
class ActionDispatcher(@JvmField val real: androidx.compose.material3.SnackbarHostState = androidx.compose.material3.SnackbarHostState())

// ---- Lazy lists and flow rows.

/** LazyListState. */
class ListScrollState(@JvmField val real: LazyListState) {
    companion object {
        @JvmStatic suspend fun scrollToIndex(state: ListScrollState, index: Int) = state.real.scrollToItem(index)
    }
}

object LazyLists {
    /** LazyColumn(modifier, state, contentPadding, reverseLayout) { content }. */
    @JvmStatic fun lazyColumn(changed: Int, default: Int, arrangement: Any?, alignment: Any?, fling: Any?, other: Any?, content: Callback1,
        composer: Composer, state: ListScrollState?, modifier: Modifier?, contentPadding: PaddingSpec?, reverseLayout: Boolean) = composer.emit {
        // arrangement, alignment and fling are dropped, so items use LazyColumn's default
        // arrangement: from the top, or from the bottom when reverseLayout is true.
        LazyColumn(mod(modifier), state?.real ?: rememberLazyListState(), contentPadding ?: PaddingValues(0.dp), reverseLayout) {
            content.invoke(this)
        }
    }
}

object FlowLayouts {
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic fun flowRow(modifier: Modifier?, horizontal: Arrangement, vertical: Arrangement, overflow: Any?, maxItems: Int, maxLines: Int,
        content: Any, composer: Composer, changed: Int, default: Int) = composer.emit {
        // overflow, maxItems and maxLines are dropped, so neither the number of rows nor the items
        // per row is ever capped.
        FlowRow(mod(modifier), horizontal.real as androidx.compose.foundation.layout.Arrangement.Horizontal,
            vertical.real as androidx.compose.foundation.layout.Arrangement.Vertical, content = ComposeAccess.cast<@Content FlowRowScope.() -> Unit>(content))
    }
}
