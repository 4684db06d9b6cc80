/*
 * Companion whose serializer() returns the shared SiteSerializer instance for Site.
 */
package com.norvorix.support.agent.data;

import unnamed.SiteSerializer;
import unnamed.TypeSerializer;

public final class Site$Companion {
    public final TypeSerializer serializer() {
        return SiteSerializer.INSTANCE;
    }
}
