/*
 * Holds cache counters plus a helper that weights two usage figures three to one.
 */
package unnamed;

public final class CacheStats {
    public long hits;
    public long misses;
    public long evictions;
    public long size;
    public int maxSize;

    public static long combineWeighted(long xUsed, long yUsed) {
        if (yUsed == 0) {
            return xUsed;
        }
        // Each side is quartered before scaling, so x 100 and y 200 give 150 + 25 = 175.
        return (yUsed / 4 * 3) + (xUsed / 4);
    }
}
