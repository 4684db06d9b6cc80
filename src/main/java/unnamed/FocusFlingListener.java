/*
 * Turns fling gestures on a Compose host view into focus moves, while the other gesture callbacks
 * only claim or ignore events. On a fling, a handler that is not suppressed checks that the
 * dominant axis matches its orientation. The sign of the velocity on that axis then picks the
 * direction passed to the focus owner.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FocusFlingListener implements GestureDetector.OnGestureListener {

    public final FlingFocusHandler state;

    public FocusFlingListener(FlingFocusHandler state) {
        this.state = state;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector go on to report the later fling.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        FlingFocusHandler currentState = state;
        ComposeViewHost owner = currentState.owner;
        boolean suppressed = currentState.suppressed;

        // A suppressed handler ignores flings but still consumes them.
        if (!suppressed) {
            int orientation = currentState.orientation;
            // Orientation 1 reacts only to mostly horizontal flings and orientation 2 only to
            // mostly vertical ones; any other value, or equal speeds on both axes, moves nothing.
            // Positive velocity gives direction 1, otherwise 2, so under orientation 1, velocityX
            // -900 with velocityY 200 moves focus in direction 2.
            if (orientation == 1) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    int direction = (velocityX > 0.0f) ? 1 : 2;
                    FocusController focusOwner = (FocusController) owner.view.getFocusOwner();
                    focusOwner.moveFocus(direction, false);
                }
            } else if (orientation == 2) {
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    int direction = (velocityY > 0.0f) ? 1 : 2;
                    FocusController focusOwner = (FocusController) owner.view.getFocusOwner();
                    focusOwner.moveFocus(direction, false);
                }
            }
        }

        return true;
    }
}
