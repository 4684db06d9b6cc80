/*
 * Companion whose serializer() returns the shared LoginBodySerializer instance for LoginBody.
 */
package com.norvorix.support.agent.data;

import unnamed.LoginBodySerializer;
import unnamed.TypeSerializer;

public final class LoginBody$Companion {
    public final TypeSerializer serializer() {
        return LoginBodySerializer.INSTANCE;
    }
}
