package unnamed;

/**
 * Exposes the account store and the preference store.
 */
public interface ResourceSource {

    AccountStore getAccount();

    PreferenceStore getPreferences();
}
