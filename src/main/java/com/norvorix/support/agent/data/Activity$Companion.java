/*
 * Companion whose serializer() returns the shared ActivitySerializer instance for Activity.
 */
package com.norvorix.support.agent.data;

import unnamed.ActivitySerializer;
import unnamed.TypeSerializer;

public final class Activity$Companion {
    public final TypeSerializer serializer() {
        return ActivitySerializer.INSTANCE;
    }
}
