/*
 * Single shared idle status whose text form is Idle().
 */
package unnamed;

public final class Idle extends StatusState {
    public static final Idle IDLE = new Idle();

    public final String toString() {
        return "Idle()";
    }
}
