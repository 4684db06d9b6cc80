/*
 * Describes a window of size items starting at startIndex in a source. The fields are set first;
 * then a negative start or a size of zero or less is reported through Checks.fail.
 */
package unnamed;

public final class ListWindow {
    public final int startIndex;
    public final int size;
    public final ItemSource source;

    public ListWindow(int start, int size, ItemSource source) {
        this.startIndex = start;
        this.size = size;
        this.source = source;
        if (start < 0) {
            Checks.fail("startIndex should be >= 0");
        }
        if (size > 0) {
            return;
        }
        Checks.fail("size should be > 0");
    }
}
