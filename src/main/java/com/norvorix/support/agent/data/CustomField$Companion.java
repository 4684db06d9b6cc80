/*
 * Companion whose serializer() returns the shared CustomFieldSerializer instance for CustomField.
 */
package com.norvorix.support.agent.data;

import unnamed.CustomFieldSerializer;
import unnamed.TypeSerializer;

public final class CustomField$Companion {
    public final TypeSerializer serializer() {
        return CustomFieldSerializer.INSTANCE;
    }
}
