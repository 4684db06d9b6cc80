/*
 * Supplies two store handles, one for the account and one for preferences.
 */
package unnamed;

public interface ResourceSource {

    StoreHandle getAccount();

    StoreHandle getPreferences();
}
