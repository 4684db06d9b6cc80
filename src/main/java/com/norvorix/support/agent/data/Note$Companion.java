/*
 * Companion whose serializer() returns the shared NoteSerializer instance for Note.
 */
package com.norvorix.support.agent.data;

import unnamed.NoteSerializer;
import unnamed.TypeSerializer;

public final class Note$Companion {
    public final TypeSerializer serializer() {
        return NoteSerializer.INSTANCE;
    }
}
