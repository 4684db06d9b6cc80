/*
 * Suspension frame for resumeRetry that keeps the flow source, channel owner, job, started flag,
 * last result and state label between resumptions.
 */
package unnamed;

public final class RetryContinuation extends SuspendFrame {
    public FlowSource source;
    public ChannelOwner owner;
    public JobHandle job;
    public boolean started;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, then re-enters resumeRetry with this frame.
        this.label |= Integer.MIN_VALUE;
        return SharedOps.resumeRetry(null, null, false, this);
    }

    public RetryContinuation(SuspendContinuation completion) {
        super(completion);
    }
}
