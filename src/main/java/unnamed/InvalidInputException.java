/*
 * An IllegalArgumentException subtype that carries a message, used to reject bad input.
 */
package unnamed;

public final class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(String message) {
        super(message);
    }
}
