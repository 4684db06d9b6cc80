// Stand-in: read-only set base used only by the library fragment MapKeySet; it is the Kotlin
// stdlib's AbstractSet, kept raw so that MapKeySet's raw Set matches it.
package unnamed;

public abstract class AbstractReadOnlySet extends kotlin.collections.AbstractSet {
}
