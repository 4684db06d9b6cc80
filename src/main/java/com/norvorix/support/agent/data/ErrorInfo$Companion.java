/*
 * Companion whose serializer() returns the shared ErrorInfoSerializer instance for ErrorInfo.
 */
package com.norvorix.support.agent.data;

import unnamed.ErrorInfoSerializer;
import unnamed.TypeSerializer;

public final class ErrorInfo$Companion {
    public final TypeSerializer serializer() {
        return ErrorInfoSerializer.INSTANCE;
    }
}
