/*
 * Declares two named data-store delegates, auth and prefs, with property references as their keys;
 * getPrefsStore resolves the prefs store for the app through its delegate.
 */
package unnamed;

import com.norvorix.support.agent.AgentApp;

public abstract class DataStores {

    public static final PropertyRef[] storeSpecs = {
            new PropertyRefImpl("authStore", "getAuthStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;"),
            new PropertyRefImpl("prefsStore", "getPrefsStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;")
    };

    public static final StoreDelegate authKey = StoreDelegates.named("auth");
    public static final StoreDelegate prefsKey = StoreDelegates.named("prefs");

    public static final StoreHandle getPrefsStore(AgentApp app) {
        // Index 1 is the prefsStore entry, which matches the prefs delegate.
        PropertyRef spec = storeSpecs[1];
        return prefsKey.getValue(app, spec);
    }
}
