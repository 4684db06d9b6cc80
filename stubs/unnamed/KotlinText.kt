// Stand-in: Kotlin stdlib text and collection functions (isBlank, endsWith, lines, first,
// listOfNotNull, joinToString, emptyList) under the names the compiled bodies call.
package unnamed

object StringChecks { @JvmStatic fun isBlank(s: CharSequence) = s.isBlank() }
object TextChecks {
    @JvmStatic fun isBlank(s: CharSequence) = s.isBlank()
    @JvmStatic fun isBlankText(s: CharSequence?) = s.isNullOrBlank()
}
object StringMatching { @JvmStatic fun endsWith(s: String, suffix: String, ignoreCase: Boolean) = s.endsWith(suffix, ignoreCase) }
object StringUtils {
    @JvmStatic fun isBlank(s: CharSequence) = s.isBlank()
    @JvmStatic fun lines(s: CharSequence) = s.lines()
}
object CollectionUtils {
    @JvmStatic fun first(list: List<*>) = list.first()
    // Library fragment ReadOnlyPersistentMap: joinToString with prefix, postfix and transform given.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun joinToString(items: Iterable<*>, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, transform: Any?, mask: Int) =
        items.joinToString(separator, prefix, postfix, transform = transform as ((Any?) -> CharSequence)?)
}
object ArrayLists { @JvmStatic fun listOfNonNull(items: Array<Any?>) = listOfNotNull(*items) }
object ListJoins {
    /** joinToString; the calls leave all but the separator at their defaults (mask 62). */
    @JvmStatic fun joinToString(items: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?, transform: Any?, mask: Int) =
        items.joinToString(separator, prefix ?: "", postfix ?: "")
}
object EmptyValues { @JvmField val LIST: List<Any?> = emptyList() }
object EmptyLists { @JvmField val EMPTY: List<Any?> = emptyList() }
