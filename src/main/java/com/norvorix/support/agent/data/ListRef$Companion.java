/*
 * Companion whose serializer() returns the shared ListRefSerializer instance for ListRef.
 */
package com.norvorix.support.agent.data;

import unnamed.ListRefSerializer;
import unnamed.TypeSerializer;

public final class ListRef$Companion {
    public final TypeSerializer serializer() {
        return ListRefSerializer.INSTANCE;
    }
}
