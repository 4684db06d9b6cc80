/*
 * State value that follows a Transition. Every read of getValue first updates the animation store
 * from the transition's current segment, then returns the store's value.
 */
package unnamed;

/**
 * State whose value follows a transition. targetValueByState maps a transition state to an
 * animation value, and transitionSpec gives the animation spec for a segment.
 */
public final class TransitionAnimationState implements StateValue {
    public final Transition source;
    public final AnimationState store;
    public Sink transitionSpec;
    public Sink targetValueByState;

    public TransitionAnimationState(Transition source, AnimationState store, Sink transitionSpec, Sink targetValueByState) {
        this.source = source;
        this.store = store;
        this.transitionSpec = transitionSpec;
        this.targetValueByState = targetValueByState;
    }

    @Override
    public final Object getValue() {
        // Reads pass no override target and no override spec.
        update(source.state.currentSegment(), null, null);
        return store.valueState.getValue();
    }

    public final void update(Segment segment, Object newTarget, SpecOverride animationSpec) {
        Object targetValue = targetValueByState.apply(segment.targetState());
        // While seeking, both ends are reset, taking the initial value from the segment's initial
        // state. Otherwise only the target is updated, and the override arguments are passed
        // through unchanged.
        boolean seeking = source.state.isSeeking();

        if (seeking) {
            store.updateInitialAndTarget(targetValueByState.apply(segment.initialState()), targetValue, (AnimationSpec) transitionSpec.apply(segment));
            return;
        }
        // The transition spec is looked up again for the segment on every update.
        store.updateTarget(targetValue, (AnimationSpec) transitionSpec.apply(segment), newTarget, animationSpec);
    }
}
