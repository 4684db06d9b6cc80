/*
 * Immutable path command that moves to the point (moveX, moveY), passing 3 to the base command.
 * Equality compares both coordinates.
 */
package unnamed;

public final class MoveToCommand extends PathCommand {
    public final float moveX;
    public final float moveY;

    public MoveToCommand(float moveX, float moveY) {
        super(3);
        this.moveX = moveX;
        this.moveY = moveY;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MoveToCommand)) {
            return false;
        }
        MoveToCommand that = (MoveToCommand) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, so equal commands always hash the same.
        if (Float.compare(this.moveX, that.moveX) != 0) {
            return false;
        }
        return Float.compare(this.moveY, that.moveY) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the two coordinate hashes as x * 31 + y.
        return Float.hashCode(this.moveY) + (Float.hashCode(this.moveX) * 31);
    }

    @Override
    public final String toString() {
        return "MoveTo(x=" + this.moveX + ", y=" + this.moveY + ")";
    }
}
