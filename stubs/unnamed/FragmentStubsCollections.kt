// Stand-in: collection types used only by library-fragment files (MapView, MapKeySet,
// ReadOnlyPersistentMap, SnapshotListIterator, ListWindow, GrowableByteArray, TableFactory) and by
// ValueHolder's kinds other than 4. Plain behaviour; the real kotlin.collections bases where they fit.
package unnamed

import java.util.AbstractMap

abstract class AbstractMapCollection : AbstractMutableCollection<Any?>()
interface ReadOnlyCollection : kotlin.jvm.internal.markers.KMappedMarker
interface MutableMarker : kotlin.jvm.internal.markers.KMutableIterator

object ObjectChecks { @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b }

/** Array-backed map with linear key search; MapView and MapViewIterator read it. */
class CompactHashMap {
    @JvmField var keys = arrayOfNulls<Any>(0)
    @JvmField var values = arrayOfNulls<Any>(0)
    @JvmField var size = 0
    @JvmField var modCount = 0
    fun indexOf(key: Any?): Int { for (i in 0 until size) if (keys[i] == key) return i; return -1 }
    fun containsKey(key: Any?) = indexOf(key) >= 0
    fun isEmpty() = size == 0
    fun incrementModCount() { modCount++ }
    fun containsAllEntries(c: Collection<*>) = c.all { e ->
        e is Map.Entry<*, *> && indexOf(e.key).let { it >= 0 && values[it] == e.value }
    }
    fun removeAt(i: Int) {
        modCount++
        keys.copyInto(keys, i, i + 1, size); values.copyInto(values, i, i + 1, size)
        size--; keys[size] = null; values[size] = null
    }
    fun clear() { modCount++; keys.fill(null, 0, size); values.fill(null, 0, size); size = 0 }
}

/** Mode 0 walks entries, mode 1 keys. */
class MapViewIterator(@JvmField val map: CompactHashMap, @JvmField val mode: Byte) : MutableIterator<Any?> {
    private var index = 0
    private var last = -1
    override fun hasNext() = index < map.size
    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        last = index++
        return if (mode == 0.toByte()) AbstractMap.SimpleEntry(map.keys[last], map.values[last]) else map.keys[last]
    }
    override fun remove() { check(last >= 0); map.removeAt(last); index = last; last = -1 }
}

/** Value of a linked key in a ReadOnlyPersistentMap: its neighbours in insertion order. */
class MapValue(@JvmField val previous: Any?, @JvmField val next: Any?)

/** Walks the key chain from first through each MapValue's next. */
class KeyIterator(@JvmField var nextKey: Any?, @JvmField val map: ReadOnlyPersistentMap) : Iterator<Any?> {
    private var index = 0
    override fun hasNext() = index < map.size
    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val key = nextKey
        nextKey = (map.get(key) as MapValue).next
        index++
        return key
    }
}

class ModificationResult(@JvmField val node: Any?, @JvmField val sizeIncreased: Boolean)

/** Immutable node: every change copies; hash and shift are not needed by the linear search. */
class TrieNode(@JvmField val keys: Array<Any?>, @JvmField val values: Array<Any?>) {
    fun get(hash: Int, shift: Int, key: Any?): Any? = keys.indexOf(key).let { if (it < 0) null else values[it] }
    fun containsKey(hash: Int, shift: Int, key: Any?) = keys.indexOf(key) >= 0
    fun put(hash: Int, shift: Int, key: Any?, value: Any?): ModificationResult? {
        val i = keys.indexOf(key)
        // New keys are appended and found by a linear search, so a map built on this stub iterates
        // (through MapSetView and MapValuesView) in insertion order. The TrieNode of
        // kotlinx.collections.immutable instead places each key by its hash bits at shift, so its
        // iteration order follows the hashes.
        if (i < 0) return ModificationResult(TrieNode(keys + key, values + value), true)
        if (values[i] === value) return null
        return ModificationResult(TrieNode(keys, values.copyOf().also { it[i] = value }), false)
    }
    companion object { @JvmField val EMPTY = TrieNode(arrayOf(), arrayOf()) }
}

/** Mode 0: the map's entries, otherwise its keys. */
class MapSetView(@JvmField val map: ReadOnlyPersistentMap, @JvmField val mode: Byte) : AbstractSet<Any?>() {
    override val size get() = map.size
    override fun iterator(): Iterator<Any?> {
        val n = map.root
        return n.keys.indices.asSequence()
            .map { if (mode == 0.toByte()) AbstractMap.SimpleImmutableEntry(n.keys[it], n.values[it]) else n.keys[it] }
            .iterator()
    }
}

class MapValuesView(@JvmField val map: ReadOnlyPersistentMap, @JvmField val mode: Byte) : AbstractCollection<Any?>() {
    override val size get() = map.size
    override fun iterator() = map.root.values.iterator()
}

/** Formats an entry as key=value, naming the map itself "(this Map)". */
class EntryFormatter(@JvmField val map: Any?, @JvmField val kind: Byte) : (Any?) -> CharSequence {
    private fun text(o: Any?) = if (o === map) "(this Map)" else o.toString()
    override fun invoke(e: Any?): CharSequence = (e as Map.Entry<*, *>).let { text(it.key) + "=" + text(it.value) }
}

/** Values marked SupportTextInput.DELETED are dropped on the next read. */
class SparseTable {
    @JvmField var values = arrayOfNulls<Any>(0)
    @JvmField var garbage = false
    private var count = 0
    fun size(): Int { gc(); return count }
    fun valueAt(i: Int): Any? { gc(); return values[i] }
    private fun gc() {
        if (!garbage) return
        var o = 0
        for (i in 0 until count) if (values[i] !== SupportTextInput.DELETED) values[o++] = values[i]
        values.fill(null, o, count); count = o; garbage = false
    }
}
class SnapshotList { @JvmField val entries = SparseTable() }
class ListEntry { @JvmField var link: Any? = null }

interface ItemSource
abstract class PrimitiveBuilder {
    abstract fun toByteArray(): Any
    abstract fun ensureCapacity(i: Int)
    abstract fun size(): Int
}
interface TableSpec
class Table

// ValueHolder: long list, pointer states, prefix map
class LongList(capacity: Int = 16) { @JvmField var content = LongArray(capacity); @JvmField var size = 0 }
object ArrayHelpers { fun copyRange(src: LongArray, dst: LongArray, at: Int, from: Int, to: Int) { src.copyInto(dst, at, from, to) } }
object ThrowHelper { fun invalidIndex(message: String): Nothing = throw IndexOutOfBoundsException(message) }

class ByteKey(@JvmField val bytes: ByteArray) {
    fun copyBytes() = bytes.copyOf()
    override fun equals(other: Any?) = other is ByteKey && bytes.contentEquals(other.bytes)
    override fun hashCode() = bytes.contentHashCode()
    companion object { fun of(b: ByteArray) = ByteKey(b.copyOf()) }
}
object IntEncoding { fun encode(i: Int) = byteArrayOf((i ushr 24).toByte(), (i ushr 16).toByte(), (i ushr 8).toByte(), i.toByte()) }
class PrefixEntry(@JvmField val prefix: Long, @JvmField val items: List<*>)
class PrefixIndex(@JvmField val prefixes: LongArray, @JvmField val lists: Array<List<*>?>, @JvmField val unprefixed: List<*>) {
    companion object {
        @JvmField val EMPTY_PREFIX = ByteKey(ByteArray(0))
        fun prefixToLong(b: ByteArray) = b.fold(0L) { acc, x -> acc shl 8 or (x.toLong() and 255L) }
    }
}
/** Kind 6 orders PrefixEntry by prefix. */
class KindedComparator(@JvmField val kind: Byte) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = (a as PrefixEntry).prefix.compareTo((b as PrefixEntry).prefix)
}
class ListFactory : java.util.function.Function<Any?, Any?> { override fun apply(key: Any?): Any? = ArrayList<Any?>() }
