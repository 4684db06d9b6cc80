/*
 * Companion whose serializer() returns the shared MetaSerializer instance for Meta.
 */
package com.norvorix.support.agent.data;

import unnamed.MetaSerializer;
import unnamed.TypeSerializer;

public final class Meta$Companion {
    public final TypeSerializer serializer() {
        return MetaSerializer.INSTANCE;
    }
}
