/*
 * Companion whose serializer() returns the shared AttachmentSerializer instance for Attachment.
 */
package com.norvorix.support.agent.data;

import unnamed.AttachmentSerializer;
import unnamed.TypeSerializer;

public final class Attachment$Companion {
    public final TypeSerializer serializer() {
        return AttachmentSerializer.INSTANCE;
    }
}
