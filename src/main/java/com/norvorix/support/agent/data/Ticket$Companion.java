/*
 * Companion whose serializer() returns the shared TicketSerializer instance for Ticket.
 */
package com.norvorix.support.agent.data;

import unnamed.TicketSerializer;
import unnamed.TypeSerializer;

public final class Ticket$Companion {
    public final TypeSerializer serializer() {
        return TicketSerializer.INSTANCE;
    }
}
