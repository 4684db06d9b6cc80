/*
 * Companion whose serializer() returns the shared NamedSerializer instance for Named.
 */
package com.norvorix.support.agent.data;

import unnamed.NamedSerializer;
import unnamed.TypeSerializer;

public final class Named$Companion {
    public final TypeSerializer serializer() {
        return NamedSerializer.INSTANCE;
    }
}
