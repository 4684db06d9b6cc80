/*
 * Represents a reference to a named function with a fixed arity, compared and hashed by name,
 * signature, receiver and owner. When compared with another function type, or when printed, it
 * resolves the cached reflected form first and lets that form decide. If there is no reflected
 * form distinct from itself, toString gives a fixed text saying reflection is not available.
 */
package unnamed;

public class FunctionReference extends CallableRefBase implements HasArity, CallableRef, FunctionType {
    public final byte kind;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // Arity is narrowed to a byte, so only values from 0 to 127 survive unchanged.
        this.kind = (byte) arity;
    }

    @Override
    public final int getArity() {
        return this.kind;
    }

    public final boolean equals(Object other) {
        CallableRef self = this;
        if (other != this) {
            boolean z = other instanceof FunctionReference;
            if (z) {
                FunctionReference functionReference = (FunctionReference) other;
                if (name.equals(functionReference.name) && signature.equals(functionReference.signature) && ObjectUtil.areEqual(receiver, functionReference.receiver) && getOwner().equals(functionReference.getOwner())) {
                    return true;
                }
            } else if (other instanceof FunctionType) {
                CallableRef cached = this.reflected;
                if (cached == null) {
                    computeReflected();
                    this.reflected = self;
                } else {
                    self = cached;
                }
                return other.equals(self);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        getOwner();
        return signature.hashCode() + TextUtil.mixHash(getOwner().hashCode() * 31, 31, name);
    }

    public final String toString() {
        CallableRef cached = this.reflected;
        if (cached == null) {
            computeReflected();
            this.reflected = this;
            cached = this;
        }
        if (cached != this) {
            return cached.toString();
        }
        String str = this.name;
        // The name <init> marks a constructor reference, which gets its own text.
        if ("<init>".equals(str)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return FormatUtil.concat("function ", str, " (Kotlin reflection is not available)");
    }

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, ReceiverMarker.NONE, owner, name, signature, flags);
    }
}
