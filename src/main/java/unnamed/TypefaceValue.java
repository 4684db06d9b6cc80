/*
 * A state value whose getValue returns the given typeface, with isResolved fixed to true.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceValue implements StateValue {
    public final Object typeface;
    public final boolean isResolved = true;

    public TypefaceValue(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public Object getValue() {
        return this.typeface;
    }
}
