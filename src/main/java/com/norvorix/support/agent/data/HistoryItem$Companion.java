/*
 * Companion whose serializer() returns the shared HistoryItemSerializer instance for HistoryItem.
 */
package com.norvorix.support.agent.data;

import unnamed.HistoryItemSerializer;
import unnamed.TypeSerializer;

public final class HistoryItem$Companion {
    public final TypeSerializer serializer() {
        return HistoryItemSerializer.INSTANCE;
    }
}
