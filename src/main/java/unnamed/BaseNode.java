/*
 * Abstract base for nodes. Subclasses must supply painter and state creation, measuring, updating,
 * hit testing, attach, dispatch, invalidate, release and detach. The remaining hooks have no-op or
 * fixed defaults that subclasses may override.
 */
package unnamed;

import java.util.Set;

public abstract class BaseNode {

    public CallbackHolder getCallback() {
        // The default is null, so callers must handle a node that has no callback.
        return null;
    }

    public long getTimeoutMillis() {
        return 1000L;
    }

    public boolean isClipped() {
        return false;
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean isDebugMode() {
        // The shared runtime flag is read on every call. The unboxing cast throws if the flag
        // holds a null or a non-Boolean value.
        return (Boolean) RuntimeFlags.DEBUG_MODE.get();
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public boolean isEnabled() {
        return false;
    }

    public LocalMap getAnimationSpec() {
        // The default returns the shared empty instance, so the default result is never null.
        return EmptyLocalMap.INSTANCE;
    }

    public abstract MovableState createPainter(MovableReference layer);

    public abstract ContextElement createState();

    public abstract ScopeResult measure(Composition scope, ScopeSet measurable, ContentLambda block);

    public abstract ScopeResult update(Composition uninitialized, ScopeSet pathView, ScopeResult prior);

    public abstract HitResult hitTest(Position position);

    public abstract void attach(Composition initializer, ContentLambda consumer);

    public abstract void dispatch(ScopeRecord detectionData);

    public abstract void invalidate(Composition context);

    public abstract void release(Composition controller);

    public abstract void detach(Composition composition);

    public void onPreview(Composer frame) {
    }

    public void onPreviewFinished(Composer frame) {
    }

    public void collectKeys(Set keys) {
    }
}
