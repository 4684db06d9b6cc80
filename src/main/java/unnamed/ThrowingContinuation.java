package unnamed;

/**
 * Continuation that never resumes normally and always throws the stored cause.
 */
public final class ThrowingContinuation implements Continuation {
    public final Throwable cause;

    public ThrowingContinuation(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final Object resume(Object result, CoroutineContext context) {
        // Rethrows the stored throwable without declaring it as a checked exception
        rethrow(cause);
        // This line is never reached, because rethrow always throws.
        return null;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
