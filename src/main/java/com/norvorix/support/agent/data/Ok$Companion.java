/*
 * Companion whose serializer() returns the shared OkSerializer instance for Ok.
 */
package com.norvorix.support.agent.data;

import unnamed.OkSerializer;
import unnamed.TypeSerializer;

public final class Ok$Companion {
    public final TypeSerializer serializer() {
        return OkSerializer.INSTANCE;
    }
}
