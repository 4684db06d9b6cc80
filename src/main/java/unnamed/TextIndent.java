/*
 * Holds the first-line and remaining-line indents as packed text-unit longs, with ZERO as the
 * shared no-indent value. Equality compares both indents through TextUnits.areEqual, and toString
 * formats each one through TextUnits.format.
 */
package unnamed;

public final class TextIndent {
    public static final TextIndent ZERO;
    public final long firstLine;
    public final long restLine;

    static {
        // ZERO uses a zero text unit for both indents and is built once when the class loads.
        long tmp = ThemeAccess.textUnit(0);
        ZERO = new TextIndent(tmp, ThemeAccess.textUnit(0));
    }

    public TextIndent(long firstLine, long restLine) {
        this.firstLine = firstLine;
        this.restLine = restLine;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextIndent)) {
            return false;
        }
        TextIndent other = (TextIndent) obj;
        long firstLine = other.firstLine;
        if (!TextUnits.areEqual(this.firstLine, firstLine)) {
            return false;
        }
        if (!TextUnits.areEqual(this.restLine, other.restLine)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        TextUnitKind[] kinds = TextUnits.kinds;
        int hashCode = Long.hashCode(this.firstLine);
        int hashCode2 = Long.hashCode(this.restLine);
        // Integer.hashCode returns its argument, so this is 31 * hash(firstLine) + hash(restLine).
        return Integer.hashCode(hashCode2) + (Integer.hashCode(hashCode) * 31);
    }

    public final String toString() {
        String prefix = "TextIndent(firstLine=";
        // Each indent is shown through TextUnits.format rather than as its raw long.
        String firstLineText = TextUnits.format(this.firstLine);
        String separator = ", restLine=";
        String restLineText = TextUnits.format(this.restLine);
        String suffix = ")";
        return prefix + firstLineText + separator + restLineText + suffix;
    }
}
