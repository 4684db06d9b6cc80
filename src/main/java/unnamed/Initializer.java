/*
 * Exposes one default service registry, built once when the interface loads, and a suspending
 * provide step.
 */
package unnamed;

public interface Initializer {

    ServiceRegistry DEFAULT = createRegistry();

    static ServiceRegistry createRegistry() {
        RegistryDefaults defaults = RegistryDefaults.INSTANCE;
        return new ServiceRegistry();
    }

    Object provide(SuspendContinuation continuation);
}
