/*
 * Companion whose serializer() returns the shared PermissionsSerializer instance for Permissions.
 */
package com.norvorix.support.agent.data;

import unnamed.PermissionsSerializer;
import unnamed.TypeSerializer;

public final class Permissions$Companion {
    public final TypeSerializer serializer() {
        return PermissionsSerializer.INSTANCE;
    }
}
