/*
 * Companion whose serializer() returns the shared ActivityEventSerializer instance for
 * ActivityEvent.
 */
package com.norvorix.support.agent.data;

import unnamed.ActivityEventSerializer;
import unnamed.TypeSerializer;

public final class ActivityEvent$Companion {
    public final TypeSerializer serializer() {
        return ActivityEventSerializer.INSTANCE;
    }
}
