// Stand-in: hands BasicField.compose (foundation's BasicTextField, as AppContent calls it, without
// readOnly) on to androidx.compose.foundation.text.BasicTextField.
package unnamed

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.Composable as Content
import androidx.compose.ui.text.TextStyle as RealTextStyle

object BasicField {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun compose(
        value: String, onValueChange: Sink, modifier: Modifier?, enabled: Boolean, textStyle: TextStyleSpec?, keyboard: FieldOptions?,
        actions: FieldActions?, singleLine: Boolean, maxLines: Int, minLines: Int, mask: ValueTransform?, onTextLayout: Sink?,
        interaction: InteractionTracker?, cursor: CursorPaint?, decoration: Context2?, composer: Composer, changed: Int,
    ) = composer.emit {
        // readOnly is never passed, so the library's default of false holds and an enabled field
        // is always editable, while the library's BasicTextField takes readOnly as an argument.
        BasicTextField(
            value, { onValueChange.invoke(it) }, mod(modifier), enabled,
            textStyle = textStyle?.real ?: RealTextStyle.Default,
            keyboardOptions = keyboard?.real ?: KeyboardOptions.Default,
            keyboardActions = actions?.real ?: KeyboardActions.Default,
            singleLine = singleLine, maxLines = maxLines, minLines = minLines,
            visualTransformation = mask ?: VisualTransformation.None,
            onTextLayout = { onTextLayout?.invoke(it) },
            interactionSource = interaction?.real,
            cursorBrush = cursor?.real ?: SolidColor(Color.Black),
            decorationBox = (decoration as (@Content (@Content () -> Unit) -> Unit)?) ?: { it() },
        )
    }
}
