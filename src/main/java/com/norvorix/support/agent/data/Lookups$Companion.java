/*
 * Companion whose serializer() returns the shared LookupsSerializer instance for Lookups.
 */
package com.norvorix.support.agent.data;

import unnamed.LookupsSerializer;
import unnamed.TypeSerializer;

public final class Lookups$Companion {
    public final TypeSerializer serializer() {
        return LookupsSerializer.INSTANCE;
    }
}
