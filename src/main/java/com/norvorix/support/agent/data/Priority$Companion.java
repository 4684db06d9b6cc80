/*
 * Companion whose serializer() returns the shared PrioritySerializer instance for Priority.
 */
package com.norvorix.support.agent.data;

import unnamed.PrioritySerializer;
import unnamed.TypeSerializer;

public final class Priority$Companion {
    public final TypeSerializer serializer() {
        return PrioritySerializer.INSTANCE;
    }
}
