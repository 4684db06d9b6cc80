/*
 * A path command that holds a relative offset dx, dy, passes 3 to its base constructor, and has
 * value equality and a readable toString.
 */
package unnamed;

public final class RelativeMoveTo extends PathCommand {
    public final float dx;
    public final float dy;

    public RelativeMoveTo(float dx, float dy) {
        super(3);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelativeMoveTo)) return false;
        RelativeMoveTo move = (RelativeMoveTo) other;
        // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(this.dx, move.dx) != 0) return false;
        return Float.compare(this.dy, move.dy) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(this.dx);
        // Combines the two float hashes with multiplier 31, so swapped offsets usually hash
        // differently.
        result = 31 * result + Float.hashCode(this.dy);
        return result;
    }

    @Override
    public String toString() {
        return "RelativeMoveTo(dx=" + this.dx + ", dy=" + this.dy + ")";
    }
}
