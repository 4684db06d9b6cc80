/*
 * Property reference for a synthetic Java property, with no receiver and SyntheticOwner as its
 * owner. Its reflection checks end in exceptions explaining that reflection is unavailable.
 */
package unnamed;

public final class SyntheticJavaProperty extends PropertyRef implements PropertyView, PropertyGetter {
    public SyntheticJavaProperty(String name, String signature) {
        super(ReceiverMarker.NONE, SyntheticOwner.class, name, signature, 1);
    }

    @Override
    public final CallableRef computeReflected() {
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final void ensureReflection() {
        // Synthetic Java properties are rejected first. Otherwise the check passes to a distinct
        // reflected form, and only a reference that is its own reflected form gets the
        // missing-library error.
        if (syntheticJava) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
        CallableRef reflected = getReflected();
        if (reflected != this) {
            ((SyntheticJavaProperty) ((PropertyGetter) reflected)).ensureReflection();
        } else {
            throw new ReflectionUnavailableError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
    }

    @Override
    public final Object getSyntheticValue(Object syntheticId) {
        ensureReflection();
        throw null;
    }
}
