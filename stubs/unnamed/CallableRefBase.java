// Stand-in: base of the library fragment FunctionReference; it hands on to the stdlib's
// CallableReference and shows the fields that the fragment reads. Without kotlin-reflect a
// reference reflects itself.
package unnamed;

import kotlin.reflect.KCallable;

public abstract class CallableRefBase extends kotlin.jvm.internal.CallableReference implements CallableRef {
    public final String name;
    public final String signature;
    public CallableRef reflected;

    public CallableRefBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        super(receiver, owner, name, signature, isTopLevel);
        this.name = name;
        this.signature = signature;
    }

    @Override
    protected KCallable computeReflected() {
        return this;
    }
}
