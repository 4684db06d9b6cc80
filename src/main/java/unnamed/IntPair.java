/*
 * Packs two ints into one long, x in the high 32 bits and y in the low 32, with equality and
 * hashing on the packed bits.
 */
package unnamed;

public final class IntPair {
    public final long bits;

    public IntPair(long bits) {
        this.bits = bits;
    }

    public static long pack(int x, int y) {
        long xLong = (long) x << 32;
        // The mask stops a negative y from sign-filling the high half, so pack(1, -1) is
        // 0x00000001FFFFFFFF.
        long yLong = y & 0xFFFFFFFFL;
        return xLong | yLong;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntPair) {
            IntPair otherPair = (IntPair) other;
            return this.bits == otherPair.bits;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.bits);
    }

    @Override
    public final String toString() {
        // The arithmetic shift restores x's sign, and the int cast recovers y.
        int x = (int) (this.bits >> 32);
        int y = (int) (this.bits & 0xFFFFFFFFL);
        return "(" + x + ", " + y + ")";
    }
}
