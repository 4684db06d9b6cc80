/*
 * Passes a class to ReflectiveBase, whose constructor may throw NoSuchMethodException.
 */
package unnamed;

public final class ReflectiveAdapter extends ReflectiveBase {
    public ReflectiveAdapter(Class<?> cls) throws NoSuchMethodException {
        super(cls);
    }
}
