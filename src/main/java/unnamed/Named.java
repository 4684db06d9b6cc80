/*
 * Serializable pair of an integer id and a name, compared and hashed by both.
 */
package unnamed;

import com.norvorix.support.agent.data.Named$Companion;

@Serialized
public final class Named {
    public static final Named$Companion Companion = new Named$Companion();
    public final int id;
    public final String name;

    public Named(int mask, int id, String name) {
        // Bit 1 of mask marks id as present and is required. Without it, the missing fields are
        // reported against the serializer's descriptor.
        if (1 != (mask & 1)) {
            Strings.missingFields(mask, 1, NamedSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        // Bit 2 marks name: mask 1 yields an empty name, while mask 3 keeps the given one.
        if ((mask & 2) == 0) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Named)) {
            return false;
        }
        Named named = (Named) obj;
        if (this.id != named.id) {
            return false;
        }
        return ObjectUtil.areEqual(this.name, named.name);
    }

    public final int hashCode() {
        return this.name.hashCode() + (Integer.hashCode(this.id) * 31);
    }

    public final String toString() {
        return "Named(id=" + this.id + ", name=" + this.name + ")";
    }
}
