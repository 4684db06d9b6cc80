// Stand-in: property reference type used only by the library fragment SyntheticJavaProperty; it is
// the stdlib's raw KProperty, as kotlin.jvm.internal uses it.
package unnamed;

public interface PropertyView extends CallableRef, kotlin.reflect.KProperty {
}
