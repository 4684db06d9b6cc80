package unnamed;

/**
 * State whose value follows a transition. writeFn maps a transition state to an animation value,
 * and readFn gives the animation spec for a segment.
 */
public final class StateHolder2 implements StateValue {
    public final Transition source;
    public final AnimationState store;
    public Sink readFn;
    public Sink writeFn;

    public StateHolder2(Transition transitionObserver, AnimationState observableValue, Sink observableReadFn, Sink observableWriteFn) {
        this.source = transitionObserver;
        this.store = observableValue;
        this.readFn = observableReadFn;
        this.writeFn = observableWriteFn;
    }

    @Override
    public final Object getValue() {
        // Each read first brings the animation in line with the current segment.
        update(source.state.currentSegment(), null, null);
        return store.valueState.getValue();
    }

    public final void update(Segment animatable, Object newTarget, SpecOverride animationSpec) {
        Object key = writeFn.apply(animatable.targetState());
        boolean seeking = source.state.isSeeking();
        AnimationState animatableValue = store;

        // While seeking, both the initial value and the target are reset from the segment.
        // Otherwise only the target changes.
        if (seeking) {
            animatableValue.updateInitialAndTarget(writeFn.apply(animatable.initialState()), key, (AnimationSpec) readFn.apply(animatable));
            return;
        }
        animatableValue.updateTarget(key, (AnimationSpec) readFn.apply(animatable), newTarget, animationSpec);
    }
}
