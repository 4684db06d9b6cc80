// Stand-in: small support types that ValueHolder's notifier (kind 4) and library-fragment files
// (ListWindow, SnapshotListIterator, ValueHolder's pointer records) both use.
// Checks.fail and MultiHolder's three-argument form serve the library fragments alone.
package unnamed

object Checks {
    @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun unreachable(): Nothing = throw IllegalStateException("unreachable")
}

/**
 * Two values of one kind; kind 22 holds a batch's pointer changes and the batch they came from,
 * kind 29 a notification's big-text style.
 */
class MultiHolder(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Byte) {
    constructor(kind: Byte, unused: Boolean) : this(null, null, kind)
    @JvmField var content: CharSequence? = null
}
