/*
 * Companion whose serializer() returns the shared ReplySerializer instance for Reply.
 */
package com.norvorix.support.agent.data;

import unnamed.ReplySerializer;
import unnamed.TypeSerializer;

public final class Reply$Companion {
    public final TypeSerializer serializer() {
        return ReplySerializer.INSTANCE;
    }
}
