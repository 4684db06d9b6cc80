/*
 * Companion whose serializer() returns the shared ErrorBodySerializer instance for ErrorBody.
 */
package com.norvorix.support.agent.data;

import unnamed.ErrorBodySerializer;
import unnamed.TypeSerializer;

public final class ErrorBody$Companion {
    public final TypeSerializer serializer() {
        return ErrorBodySerializer.INSTANCE;
    }
}
