/*
 * Serves as either the entry view or the key view of a CompactHashMap, forwarding reads and
 * removals to that map so that changes made through the view show up in the map. Size, emptiness
 * and clear behave the same in both modes, while contains, remove and iteration differ by mode,
 * and both modes refuse adding. Removal paths raise the map's modification count before touching
 * its storage.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapView extends AbstractMapCollection {
   // 0: view of the map's entries, otherwise: view of its keys
   public final byte mode;
   public final CompactHashMap map;

   /**
    * The mode byte is stored as given; only 0 selects entry behaviour, and any other value acts as
    * the key view.
    */
   public MapView(CompactHashMap map, byte mode) {
      super();
      this.mode = mode;
      this.map = map;
   }

   @Override
   public final int getSize() {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      int size;
      switch (b) {
         case 0:
            size = owner.size;
            break;
         default:
            size = owner.size;
      }

      return size;
   }

   @Override
   public final boolean add(Object element) {
      byte b = this.mode;
      switch (b) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean addAll(Collection elements) {
      byte b = this.mode;
      switch (b) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final void clear() {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      switch (b) {
         case 0:
            owner.clear();
            break;
         default:
            owner.clear();
      }

   }

   @Override
   public final boolean contains(Object element) {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      boolean result;
      switch (b) {
         case 0:
            if (element instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)element;
               int index = owner.indexOf(entry.getKey());
               if (index >= 0) {
                  Object[] values = owner.values;
                  if (ObjectChecks.areEqual(values[index], entry.getValue())) {
                     result = true;
                     return result;
                  }
               }
            }

            result = false;
            break;
         default:
            result = owner.containsKey(element);
      }

      return result;
   }

   @Override
   public boolean containsAll(Collection elements) {
      byte b = this.mode;
      switch (b) {
         case 0:
            // Entry mode hands the whole batch to the map instead of checking entries one by one
            // through contains.
            return this.map.containsAllEntries(elements);
         default:
            return super.containsAll(elements);
      }
   }

   @Override
   public final boolean isEmpty() {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      boolean result;
      switch (b) {
         case 0:
            result = owner.isEmpty();
            break;
         default:
            result = owner.isEmpty();
      }

      return result;
   }

   @Override
   public final Iterator iterator() {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      Iterator result;
      switch (b) {
         case 0:
            result = new MapViewIterator(owner, (byte)0);
            break;
         default:
            result = new MapViewIterator(owner, (byte)1);
      }

      return result;
   }

   @Override
   public final boolean remove(Object element) {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      boolean result;
      switch (b) {
         case 0:
            if (element instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry)element;
               // The modification count is raised before the lookup, so it changes even when no
               // entry matches and nothing is removed.
               owner.incrementModCount();
               int index = owner.indexOf(entry.getKey());
               if (index >= 0) {
                  Object[] values = owner.values;
                  // The entry is removed only when the value matches too, so removing a→2 from a
                  // map holding a→1 leaves the map untouched and returns false.
                  if (ObjectChecks.areEqual(values[index], entry.getValue())) {
                     owner.removeAt(index);
                     result = true;
                     return result;
                  }
               }
            }

            result = false;
            break;
         default:
            owner.incrementModCount();
            // Key mode removes by key alone; a negative index means the key is absent.
            int index = owner.indexOf(element);
            if (index < 0) {
               result = false;
            } else {
               owner.removeAt(index);
               result = true;
            }
      }

      return result;
   }

   @Override
   public final boolean removeAll(Collection elements) {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      boolean result;
      switch (b) {
         case 0:
            // Both bulk operations raise the modification count once up front, then defer to the
            // superclass implementation.
            owner.incrementModCount();
            result = super.removeAll(elements);
            break;
         default:
            owner.incrementModCount();
            result = super.removeAll(elements);
      }

      return result;
   }

   @Override
   public final boolean retainAll(Collection elements) {
      byte b = this.mode;
      CompactHashMap owner = this.map;
      boolean result;
      switch (b) {
         case 0:
            owner.incrementModCount();
            result = super.retainAll(elements);
            break;
         default:
            owner.incrementModCount();
            result = super.retainAll(elements);
      }

      return result;
   }
}
