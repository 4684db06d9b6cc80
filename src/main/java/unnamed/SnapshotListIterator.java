/*
 * Iterates over a SnapshotList's entries in table order. It can remove the last returned entry by
 * unlinking it and marking its slot deleted.
 */
package unnamed;

import java.util.Iterator;

public final class SnapshotListIterator implements Iterator, MutableMarker {
    public final SnapshotList list;
    public int index;
    public boolean canRemove;

    public SnapshotListIterator(SnapshotList list) {
        this.list = list;
        // Starts one before the first slot, so the first next() reads slot 0.
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < this.list.entries.size();
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Permits one remove() for the element being returned.
            this.canRemove = true;
            return (ListEntry) this.list.entries.valueAt(++this.index);
        }
        Errors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            ((ListEntry) this.list.entries.valueAt(this.index)).link = null;
            SnapshotList snapshotList = this.list;
            int i = this.index;
            SparseTable table = snapshotList.entries;
            Object obj = table.values[i];
            Object deleted = SupportTextInput.DELETED;
            // Mark the slot deleted; the table compacts later
            if (obj != deleted) {
                table.values[i] = deleted;
                table.garbage = true;
            }
            // Stepping back one means the following next() reads this same position again.
            // Clearing canRemove blocks a second remove() until next() runs.
            this.index--;
            this.canRemove = false;
            return;
        }
        Checks.fail("You must call next() before you can remove an element");
    }
}
