/*
 * A node callback interface whose default onTick and onStop both call stop. Implementers supply
 * stop and onEvent, and the other defaults report disabled, not ready, and BoundsExpansion.NONE as
 * the timeout.
 */
package unnamed;

public interface Stoppable extends NodeCallbacks {
    default boolean isEnabled() {
        return false;
    }

    void stop();

    @Override
    default void onTick() {
        stop();
    }

    void onEvent(PointerEventInfo source, EventPass event, long timestamp);

    default boolean isReady() {
        return false;
    }

    default void onStop() {
        stop();
    }

    default long getTimeoutMillis() {
        int unit = BoundsExpansion.sentinel;
        return BoundsExpansion.NONE;
    }
}
