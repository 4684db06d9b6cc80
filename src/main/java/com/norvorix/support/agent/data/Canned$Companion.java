/*
 * Companion whose serializer() returns the shared CannedSerializer instance for Canned.
 */
package com.norvorix.support.agent.data;

import unnamed.CannedSerializer;
import unnamed.TypeSerializer;

public final class Canned$Companion {
    public final TypeSerializer serializer() {
        return CannedSerializer.INSTANCE;
    }
}
