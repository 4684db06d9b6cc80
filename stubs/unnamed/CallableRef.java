// Stand-in: callable reference type used only by library-fragment files (FunctionReference,
// SyntheticJavaProperty); it is the stdlib's raw KCallable, as kotlin.jvm.internal uses it.
package unnamed;

public interface CallableRef extends kotlin.reflect.KCallable {
}
