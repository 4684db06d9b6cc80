/*
 * A read-only set view of a persistent map's keys. Size and membership go straight to the map, and
 * iteration hands first and the map to a KeyIterator.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet extends AbstractReadOnlySet implements Set, Collection, ReadOnlyCollection {
    public static final MapKeySet EMPTY;
    public final Object first;
    public final Object second;
    public final ReadOnlyPersistentMap map;

    static {
        // EMPTY pairs the UNSET marker in both first and second with the empty map.
        UiConstants value = UiConstants.UNSET;
        EMPTY = new MapKeySet(value, value, ReadOnlyPersistentMap.EMPTY);
    }

    public MapKeySet(Object first, Object second, ReadOnlyPersistentMap map) {
        this.first = first;
        this.second = second;
        this.map = map;
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean contains(Object element) {
        // Membership is a key lookup, so map values never count as elements.
        return this.map.containsKey(element);
    }

    @Override
    public final Iterator iterator() {
        return new KeyIterator(this.first, this.map);
    }
}
