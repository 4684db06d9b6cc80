/*
 * A CancellationException that also carries the owner responsible for the cancellation, held in a
 * transient field so serialization skips it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationWithReason extends CancellationException {
    public final transient CancellationOwner reason;

    public CancellationWithReason(String message, CancellationOwner reason) {
        super(message);
        this.reason = reason;
    }
}
