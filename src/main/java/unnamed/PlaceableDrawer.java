package unnamed;

import kotlin.Unit;

/**
 * Places up to three items. Primary is always placed, at x 0 and its stored y. Secondary and
 * tertiary are placed only when non-null, each at its own stored coordinates.
 */
public final class PlaceableDrawer implements Sink {
    public final PlaceItem primary;
    public final int primaryY;
    public final PlaceItem secondary;
    public final int secondaryX;
    public final int secondaryY;
    public final PlaceItem tertiary;
    public final int tertiaryX;
    public final int tertiaryY;

    public PlaceableDrawer(PlaceItem primary, int primaryY, PlaceItem secondary, int secondaryX, int secondaryY, PlaceItem tertiary, int tertiaryX, int tertiaryY) {
        this.primary = primary;
        this.primaryY = primaryY;
        this.secondary = secondary;
        this.secondaryX = secondaryX;
        this.secondaryY = secondaryY;
        this.tertiary = tertiary;
        this.tertiaryX = tertiaryX;
        this.tertiaryY = tertiaryY;
    }

    @Override
    public final Object draw(Object obj) {
        PlaceScope scope = (PlaceScope) obj;
        PlaceScope.place(scope, this.primary, 0, this.primaryY);
        PlaceItem secondary = this.secondary;
        if (secondary != null) {
            PlaceScope.place(scope, secondary, this.secondaryX, this.secondaryY);
        }
        PlaceItem tertiary = this.tertiary;
        if (tertiary != null) {
            PlaceScope.place(scope, tertiary, this.tertiaryX, this.tertiaryY);
        }
        return Unit.INSTANCE;
    }
}
