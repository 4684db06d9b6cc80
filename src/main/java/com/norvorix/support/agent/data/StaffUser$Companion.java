/*
 * Companion whose serializer() returns the shared StaffUserSerializer instance for StaffUser.
 */
package com.norvorix.support.agent.data;

import unnamed.StaffUserSerializer;
import unnamed.TypeSerializer;

public final class StaffUser$Companion {
    public final TypeSerializer serializer() {
        return StaffUserSerializer.INSTANCE;
    }
}
