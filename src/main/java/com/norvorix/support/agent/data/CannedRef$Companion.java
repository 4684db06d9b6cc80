/*
 * Companion whose serializer() returns the shared CannedRefSerializer instance for CannedRef.
 */
package com.norvorix.support.agent.data;

import unnamed.CannedRefSerializer;
import unnamed.TypeSerializer;

public final class CannedRef$Companion {
    public final TypeSerializer serializer() {
        return CannedRefSerializer.INSTANCE;
    }
}
