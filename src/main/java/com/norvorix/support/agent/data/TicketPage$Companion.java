/*
 * Companion whose serializer() returns the shared TicketPageSerializer instance for TicketPage.
 */
package com.norvorix.support.agent.data;

import unnamed.TicketPageSerializer;
import unnamed.TypeSerializer;

public final class TicketPage$Companion {
    public final TypeSerializer serializer() {
        return TicketPageSerializer.INSTANCE;
    }
}
