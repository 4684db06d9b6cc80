/*
 * Stores every argument of one BasicField.compose call and replays them unchanged whenever it is
 * invoked with a composer, so the same text field can be composed again from the captured values.
 */
package unnamed;

import kotlin.Unit;

/**
 * Captures every argument for BasicField.compose and replays them on each invoke. The int
 * "minLines" is stored as a boolean (any non-zero value means true) and passed back as 1 or 0. The
 * mask argument is not kept.
 */
public final class AppContent implements BiFunctionLike {
    public final String value;
    public final Sink onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final TextStyleSpec textStyle;
    public final FieldOptions keyboardOptions;
    public final FieldActions keyboardActions;
    public final boolean singleLine;
    /**
     * Passed through untouched, with no range check made here.
     */
    public final int maxLines;
    public final boolean minLines;
    public final ValueTransform visualTransformation;
    public final Sink onTextLayout;
    public final InteractionTracker interactionSource;
    public final CursorPaint cursorBrush;
    public final Context2 decorationBox;

    public AppContent(String value, Sink onValueChange, Modifier modifier, boolean enabled, TextStyleSpec textStyle, FieldOptions keyboardOptions, FieldActions keyboardActions, boolean singleLine, int maxLines, int minLines, ValueTransform visualTransformation, Sink onTextLayout, InteractionTracker interactionSource, CursorPaint cursorBrush, Context2 decorationBox, int mask) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines != 0;
        this.visualTransformation = visualTransformation;
        this.onTextLayout = onTextLayout;
        this.interactionSource = interactionSource;
        this.cursorBrush = cursorBrush;
        this.decorationBox = decorationBox;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The second argument is unboxed but its value is not used. The flags passed on always
        // come from Strings.changedFlags(1), so each replay reports the same changed state
        // whatever the caller passes.
        int changed = Strings.changedFlags(1);
        // The composer used is the one supplied to this call, never a stored one, so the field
        // joins whichever composition invokes this object. All other values go back exactly as
        // captured.
        BasicField.compose(this.value, this.onValueChange, this.modifier, this.enabled, this.textStyle, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.minLines ? 1 : 0, this.visualTransformation, this.onTextLayout, this.interactionSource, this.cursorBrush, this.decorationBox, composer, changed);
        return Unit.INSTANCE;
    }
}
