// Stand-in: frame of a hand-written suspend function, used only by the library fragment
// RetryContinuation; it hands on to the stdlib's ContinuationImpl.
package unnamed;

public abstract class SuspendFrame extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SuspendFrame(SuspendContinuation completion) {
        super(completion);
    }
}
