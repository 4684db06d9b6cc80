/*
 * Immutable hash-trie map. Lookups hash the key, with null hashing to 0, and search the root trie
 * node from shift 0. withEntry returns a new map that holds the updated trie instead of changing
 * this one, and the size is carried alongside the trie rather than counted from it. Every
 * java.util.Map mutator throws UnsupportedOperationException, while the entry, key and value views
 * wrap this map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReadOnlyPersistentMap implements Map, ReadOnlyCollection {
    /**
     * Shared empty instance over the empty trie node, with size 0.
     */
    public static final ReadOnlyPersistentMap EMPTY = new ReadOnlyPersistentMap(TrieNode.EMPTY, 0);
    public final TrieNode root;
    public final int size;

    public ReadOnlyPersistentMap(TrieNode root, int size) {
        this.root = root;
        this.size = size;
    }

    public final ReadOnlyPersistentMap withEntry(Object key, MapValue mapValue) {
        int hashCode = key != null ? key.hashCode() : 0;
        ModificationResult result = this.root.put(hashCode, 0, key, mapValue);
        // A null result means the put left the trie unchanged, so this same map is returned.
        // Otherwise the size grows by one only when a new key was added, not when an existing
        // value was replaced.
        if (result == null) {
            return this;
        }
        return new ReadOnlyPersistentMap((TrieNode) result.node, this.size + (result.sizeIncreased ? 1 : 0));
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object obj) {
        int hashCode = obj != null ? obj.hashCode() : 0;
        return this.root.containsKey(hashCode, 0, obj);
    }

    @Override
    public boolean containsValue(Object obj) {
        // Scans all entries in order and compares values with CommonUtils.areEqual. An empty map
        // returns false at once.
        Set set = entrySet();
        if (set.isEmpty()) {
            return false;
        }
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            if (CommonUtils.areEqual(((Map.Entry) iterator.next()).getValue(), obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        return new MapSetView(this, (byte) 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        // Sizes are compared first, so maps of different sizes are unequal without scanning any
        // entries.
        if (this.size != map.size()) {
            return false;
        }
        Iterable iterable = (Iterable) map.entrySet();

        // With equal sizes, an empty entry collection means both maps are empty.
        if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
            return true;
        }

        for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
            // A null entry makes the maps unequal.
            if (entry != null) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                Object value2 = get(key);
                // When both values agree and are null, containsKey separates a key mapped to null
                // from a key this map does not hold.
                if (CommonUtils.areEqual(value, value2) && (value2 != null || containsKey(key))) {
                    continue;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public Object get(Object obj) {
        return this.root.get(obj != null ? obj.hashCode() : 0, 0, obj);
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the entry set, so it follows the usual Map rule that equal maps
        // hash alike.
        return entrySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Set keySet() {
        return new MapSetView(this, (byte) 1);
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final String toString() {
        // Entries are joined with a comma and space and wrapped in braces.
        return CollectionUtils.joinToString(entrySet(), ", ", "{", "}", new EntryFormatter(this, (byte) 1), 24);
    }

    @Override
    public final Collection values() {
        return new MapValuesView(this, (byte) 1);
    }
}
