/*
 * Byte buffer with a separate used length; toByteArray copies only the used bytes.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableByteArray extends PrimitiveBuilder {
    public byte[] buffer;
    public int length;

    @Override
    public final Object toByteArray() {
        return Arrays.copyOf(this.buffer, this.length);
    }

    @Override
    public final void ensureCapacity(int i) {
        byte[] bArr = this.buffer;
        if (bArr.length < i) {
            // Grows to the larger of the request and double the current size. For example, an
            // 8-byte buffer needing 10 becomes 16, and one needing 20 becomes 20.
            int length = bArr.length * 2;
            if (i < length) {
                i = length;
            }
            this.buffer = Arrays.copyOf(bArr, i);
        }
    }

    @Override
    public final int size() {
        return this.length;
    }
}
