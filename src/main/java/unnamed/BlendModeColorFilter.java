/*
 * Wraps an Android color filter built from a packed color and a blend mode, and gives it value
 * equality over those two inputs.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

public final class BlendModeColorFilter {
    public final ColorFilter colorFilter;
    public final long color;
    public final int blendMode;

    public BlendModeColorFilter(int blendMode, long color) {
        ColorFilter filter;
        // API 29 and up take the blend-mode filter path. Older releases fall back to a
        // PorterDuffColorFilter, with the blend mode mapped to a PorterDuff mode.
        if (Build.VERSION.SDK_INT >= 29) {
            Api29Filters.ensureLoaded();
            filter = Api29Filters.create(ColorConvert.toArgb(color), Widgets.toBlendMode(blendMode));
        } else {
            filter = new PorterDuffColorFilter(ColorConvert.toArgb(color), Widgets.toPorterDuffMode(blendMode));
        }
        this.colorFilter = filter;
        this.color = color;
        this.blendMode = blendMode;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BlendModeColorFilter) {
                BlendModeColorFilter blendModeColorFilter = (BlendModeColorFilter) obj;
                long otherColor = blendModeColorFilter.color;
                int i = ColorValue.MARKER;
                // Equality looks only at color and blendMode, and the platform filter object is
                // never compared. Two instances built separately from the same inputs are
                // therefore equal.
                if (LongValues.same(this.color, otherColor) && this.blendMode == blendModeColorFilter.blendMode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int i = ColorValue.MARKER;
        return Integer.hashCode(this.blendMode) + (Long.hashCode(this.color) * 31);
    }

    public final String toString() {
        return TextUtil.concat("BlendModeColorFilter(color=", ColorValue.describe(this.color), ", blendMode=", BlendModes.describe(this.blendMode), ")");
    }
}
