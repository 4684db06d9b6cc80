/*
 * Companion whose serializer() returns the shared LoginResultSerializer instance for LoginResult.
 */
package com.norvorix.support.agent.data;

import unnamed.LoginResultSerializer;
import unnamed.TypeSerializer;

public final class LoginResult$Companion {
    public final TypeSerializer serializer() {
        return LoginResultSerializer.INSTANCE;
    }
}
