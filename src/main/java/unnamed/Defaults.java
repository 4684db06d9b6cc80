/*
 * Holds a shared preset value; loading the class also builds one EmptySlot that is not kept.
 */
package unnamed;

public abstract class Defaults {
    public static final PresetValue defaultValue = new PresetValue((byte) 19);

    static {
        new EmptySlot();
    }
}
