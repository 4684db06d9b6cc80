/*
 * Interface for a yes/no open check, with a shared DefaultGate instance as its constant.
 */
package unnamed;

public interface Gate {
    DefaultGate DEFAULT = new DefaultGate();

    boolean isOpen();
}
