/*
 * Holds a list of items together with an emptiness flag supplied separately by the caller.
 */
package unnamed;

import java.util.List;

public final class ItemList {
    public final List items;
    public final boolean isEmpty;

    public ItemList(List items, boolean isEmpty) {
        this.items = items;
        this.isEmpty = isEmpty;
    }
}
