/*
 * Each call builds a new EnvelopeSerializer around the serializer passed in for the wrapped data.
 */
package com.norvorix.support.agent.data;

import unnamed.EnvelopeSerializer;
import unnamed.TypeSerializer;

public final class Envelope$Companion {
    public final <T> TypeSerializer serializer(TypeSerializer dataSerializer) {
        return new EnvelopeSerializer(dataSerializer);
    }
}
