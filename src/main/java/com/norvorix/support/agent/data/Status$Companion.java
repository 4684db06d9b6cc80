/*
 * Companion whose serializer() returns the shared StatusSerializer instance for Status.
 */
package com.norvorix.support.agent.data;

import unnamed.StatusSerializer;
import unnamed.TypeSerializer;

public final class Status$Companion {
    public final TypeSerializer serializer() {
        return StatusSerializer.INSTANCE;
    }
}
