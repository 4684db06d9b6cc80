package unnamed;

/**
 * Captures every argument for BasicField.compose and replays them on each invoke. The int
 * "enabled" is stored as a boolean (any non-zero value means true) and passed back as 1 or 0. The
 * mask argument is not kept.
 */
public final class AppContent implements BiFunctionLike {
    public final String title;
    public final Sink sink;
    public final Modifier session;
    public final boolean expanded;
    public final TextStyleSpec labelColor;
    public final FieldOptions leading;
    public final FieldActions trailing;
    public final boolean selected;
    public final int level;
    public final boolean enabled;
    public final ValueTransform layout;
    public final Sink footer;
    public final InteractionTracker alignment;
    public final CursorPaint scale;
    public final Context2 context;

    public AppContent(String title, Sink sink, Modifier session, boolean expanded, TextStyleSpec labelColor, FieldOptions leading, FieldActions trailing, boolean selected, int level, int enabled, ValueTransform layout, Sink footer, InteractionTracker alignment, CursorPaint scale, Context2 context, int mask) {
        this.title = title;
        this.sink = sink;
        this.session = session;
        this.expanded = expanded;
        this.labelColor = labelColor;
        this.leading = leading;
        this.trailing = trailing;
        this.selected = selected;
        this.level = level;
        this.enabled = enabled != 0;
        this.layout = layout;
        this.footer = footer;
        this.alignment = alignment;
        this.scale = scale;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int changed = Strings.changedFlags(1);
        BasicField.compose(this.title, this.sink, this.session, this.expanded, this.labelColor, this.leading, this.trailing, this.selected, this.level, this.enabled ? 1 : 0, this.layout, this.footer, this.alignment, this.scale, this.context, composer, changed);
        return UnitValue.INSTANCE;
    }
}
