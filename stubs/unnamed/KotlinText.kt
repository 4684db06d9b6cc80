// Stand-in: Kotlin stdlib joinToString under the names the compiled bodies call.
package unnamed

object CollectionUtils {
    // Library fragment ReadOnlyPersistentMap: joinToString with prefix, postfix and transform given.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun joinToString(items: Iterable<*>, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, transform: Any?, mask: Int) =
        items.joinToString(separator, prefix, postfix, transform = transform as ((Any?) -> CharSequence)?)
}
object ListJoins {
    /** joinToString; the calls leave all but the separator at their defaults (mask 62). */
    @JvmStatic fun joinToString(items: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?, transform: Any?, mask: Int) =
        items.joinToString(separator, prefix ?: "", postfix ?: "")
}
/** An empty value that DependencyFactory's kind 5 gives. */
object EmptyValues
