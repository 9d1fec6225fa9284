/*
 * Stores cross-reference entries in a list whose position is the entry's object id, so lookups by
 * id read one slot instead of searching. Each slot is null, a single XRefEntry, or a GenericList
 * of entries that share the id but differ by id/generation comparison. add pads the list with
 * nulls and promotes a slot to a list on the first distinct collision, and removeElement collapses
 * a list back to a single entry when one is left. Iteration, size, toArray and copyTo all walk the
 * slots in id order and flatten any lists. A lazily created static comparer is shared by every
 * instance for the duplicate checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.IList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;

import java.util.Iterator;

/**
 * Collection of xref entries indexed by object number. One object number can hold more than one entry
 * (for example entries with different generations); such entries are kept together in a nested list.
 */
public class SparseItemCollection implements ICollection2 {
    /**
     * Slot i holds the entry or entries with object id i; gaps stay null, so the list length is
     * one more than the highest id added and is not reduced by removals.
     */
    private GenericList<Object> items = new GenericList<>();
    /**
     * Highest object id passed to add; removals and clear leave it unchanged.
     */
    private int maxIndex = 0;

    /**
     * Creates the comparer on first use and keeps it in the static field for all later calls and
     * instances until resetComparer clears it.
     */
    private static XRefEntry.IdComparer getComparer() {
        if (comparer == null) {
            comparer = new XRefEntry.IdComparer();
        }

        return comparer;
    }

    private static XRefEntry.IdComparer comparer;

    /**
     * Entries are cast to XRefEntry one by one, so the source must contain only XRefEntry or null;
     * nulls are skipped.
     */
    public void addRange(ICollection2<XRefEntry> items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            XRefEntry item = (XRefEntry) iterator.next();
            if (item != null) {
                add(item);
            }
        }
    }

    /**
     * Same as addRange but converts each element with TypeConverter.asType, and any null result is
     * skipped rather than added.
     */
    public void addRangeList(GenericList<XRefEntry> items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            XRefEntry item = TypeConverter.asType(iterator.next(), XRefEntry.class);
            if (item != null) {
                add(item);
            }
        }
    }

    /**
     * Entries equal to an existing one by id and generation are ignored, so adding the same entry
     * twice leaves the collection unchanged.
     */
    public void add(XRefEntry item) {
        if (item == null) {
            return;
        }

        int index = item.getObjectId();
        if (maxIndex < index) {
            maxIndex = index;
        }

        // Appends index - size + 1 nulls so the list reaches index + 1 slots; for example with 0
        // slots and id 3 it adds four nulls, giving slots 0 to 3. When the list is already long
        // enough the start value is negative and nothing is added.
        for (int i = index - items.size(); i >= 0; i--) {
            items.addItem(null);
        }
        if (items.get_Item(index) == null) {
            items.set_Item(index, item);
        } else {
            GenericList values = null;
            try {
                if (items.get_Item(index) instanceof GenericList) {
                    values = (GenericList) items.get_Item(index);
                }
            } catch (Exception e) {
                DebugLog.logError(e);
            }
            // The slot holds one entry: return if it matches the new one, otherwise replace it
            // with a two-element list of the old and new entries.
            if (values == null) {
                XRefEntry current = TypeConverter.asType(items.get_Item(index), XRefEntry.class );
                if (getComparer().compareByIdGeneration(current, item) == 0) {
                    return;
                }

                values = new GenericList<>();
                values.addItem(current);
                items.set_Item(index, values);
            } else {
                // The slot is already a list, so the new entry is appended only if no element
                // matches it by id and generation.
                Iterator iterator = values.iterator();
                while (iterator.hasNext()) {
                    XRefEntry existing = (XRefEntry) iterator.next();
                    if (getComparer().compareByIdGeneration(existing, item) == 0) {
                        return;
                    }
                }
            }

            values.addItem(item);
        }
    }

    /**
     * Looks only at the slot for the entry's id, so the cost does not grow with the collection;
     * ids beyond the last slot simply answer false.
     */
    public boolean contains(XRefEntry item) {
        if (item == null) {
            return false;
        }

        int index = item.getObjectId();
        if (items.size() > index) {
            if (TypeConverter.isType(items.get_Item(index),
                    GenericList.class )) {
                Iterator iterator = TypeConverter.asType(items.get_Item(index),
                        GenericList.class ).iterator();
                while (iterator.hasNext()) {
                    XRefEntry existing = (XRefEntry) iterator.next();
                    if (getComparer().compareByIdGeneration(existing, item) == 0) {
                        return true;
                    }
                }

                return false;
            } else if (items.get_Item(index) != null) {
                return getComparer().compareByIdGeneration((XRefEntry) items.get_Item(index), item) == 0;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int size() {
        // Counts entries rather than slots, so each list adds its length and null gaps add
        // nothing; this walks every slot on each call.
        int size = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final Object item = iterator.next();
            GenericList values = TypeConverter.asType(item, GenericList.class );
            if (values != null) {
                size += values.size();
            } else if (item != null) {
                size += 1;
            }
        }

        return size;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public IEnumerator2<XRefEntry> iterator() {
        return new Enumerator(this);
    }

    public CellIterator getEnumerator() {
        return iterator();
    }

    /**
     * Unlike add and contains, item must not be null because its id is read first. The result is
     * true whenever the id falls inside the slot range, even if no entry matched, and false only
     * when the id lies past the last slot.
     */
    public boolean removeElement(XRefEntry item) {
        int index = item.getObjectId();
        if (index < items.size()) {
            if (items.get_Item(index) instanceof GenericList) {
                GenericList values = TypeConverter.asType(items.get_Item(index),
                        GenericList.class );
                for (int i = 0; i < values.size(); i++) {
                    if (getComparer().compareByIdGeneration((XRefEntry) values.get_Item(i), item) == 0) {
                        // After removing, a list left with one entry is replaced by that entry so
                        // the slot returns to its single-entry form; the loop exits right away, so
                        // shifting indexes after removeAt does not matter.
                        values.removeAt(i);

                        if (values.size() == 1) {
                            items.set_Item(index, values.get_Item(0));
                        }

                        return true;
                    }
                }

                return true;
            } else if (items.get_Item(index) != null) {
                if (getComparer().compareByIdGeneration((XRefEntry) items.get_Item(index), item) == 0) {
                    // The slot is set to null rather than removed, keeping every later entry at
                    // the position equal to its id.
                    items.set_Item(index, null);
                }

                return true;
            }

            return true;
        }

        return false;
    }

    public XRefEntry[] toArray() {
        // Sized from size() and filled from the iterator, which visit the same entries in the same
        // order, so every position gets written.
        XRefEntry[] array = new XRefEntry[size()];
        int pos = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            XRefEntry item = (XRefEntry) iterator.next();
            array[pos++] = item;
        }

        return array;
    }

    private void removeAllFrom(GenericList<XRefEntry> values, GenericList<XRefEntry> forDeletion) {
        Iterator iterator = forDeletion.iterator();
        while (iterator.hasNext()) {
            values.removeItem((XRefEntry) iterator.next());
        }
    }

    /**
     * Only list slots are trimmed, and each keeps at least one entry. First entries whose
     * getInUse() is 1 are dropped; if all match, the first is taken off the deletion list so it
     * survives. For example [A, B] with both matching becomes [A]. If more than one entry remains,
     * entries with offset 0 are dropped the same way. A list trimmed to one entry stays a list.
     */
    public void compact() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (TypeConverter.isType(item,
                    GenericList.class )) {
                GenericList values = TypeConverter.asType(item,
                        GenericList.class );
                GenericList forDeletion = new GenericList<>();
                Iterator iterator2 = values.iterator();
                while (iterator2.hasNext()) {
                    XRefEntry entry = (XRefEntry) iterator2.next();
                    if (entry.getInUse() == 1) {
                        forDeletion.addItem(entry);
                    }
                }

                if (values.size() == forDeletion.size()) {
                    forDeletion.removeAt(0);
                }

                removeAllFrom(values, forDeletion);

                // The offset pass runs only when a choice still exists; with one entry left there
                // is nothing to pick between.
                if (values.size() > 1) {
                    forDeletion.clear();
                    Iterator iterator3 = values.iterator();
                    while (iterator3.hasNext()) {
                        XRefEntry entry = (XRefEntry) iterator3.next();
                        if (entry.getOffset() == 0L) {
                            forDeletion.addItem(entry);
                        }
                    }

                    if (values.size() == forDeletion.size()) {
                        forDeletion.removeAt(0);
                    }

                    removeAllFrom(values, forDeletion);
                }
            }
        }
    }

    /**
     * Matches on id and generation read straight from the entries instead of using the comparer;
     * an id past the last slot, an empty slot or no matching generation all give null.
     */
    public XRefEntry findItem(int index, int generation) {
        if (index < items.size()) {
            Object entry = items.get_Item(index);
            if (entry == null) {
                return null;
            }
            XRefEntry item = TypeConverter.asType(entry, XRefEntry.class );

            if (item != null) {
                if (item.getObjectId() == index && item.getGeneration() == generation) {
                    return item;
                }

                return null;
            } else {
                GenericList values = (GenericList) entry;
                if (values != null) {
                    int size = values.size();
                    for (int n = 0; n < size; n++) {
                        XRefEntry value = (XRefEntry) values.get_Item(n);
                        if (value != null && value.getObjectId() == index && value.getGeneration() == generation) {
                            return value;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void clear() {
        items.clear();
    }

    public void copyTo(XRefEntry[] array, int arrayIndex) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            XRefEntry entry = (XRefEntry) iterator.next();
            // Writes entries one after another starting at arrayIndex, in the iterator's id order,
            // so the array needs room for size() entries from that position.
            ArrayHelper.fromArray((Object) array).setValue(entry, arrayIndex++);
        }
    }

    /**
     * Highest index used
     */
    public int getMaxIndex() {
        return maxIndex;
    }


    /**
     * Walks the owner's slots live, without a copy, so changing the collection while iterating
     * changes what is visited. hasNext both tests for and moves to the next entry, and next only
     * returns the current one, so hasNext must be called before each next.
     */
    private static class Enumerator implements IEnumerator2 {

        /**
         * Index of the current slot; -1 before the first hasNext call.
         */
        private int bucketIndex = -1;
        /**
         * Position inside the current slot's list, or -1 when the current slot holds a single
         * entry.
         */
        private int itemIndex = -1;

        private SparseItemCollection owner;

        public Enumerator(SparseItemCollection owner) {
            this.owner = owner;
        }

        public XRefEntry getCurrent() {
            return getCurrentItem();
        }

        @Override
        public void reset() {
            bucketIndex = -1;
            itemIndex = -1;
        }

        /**
         * Reads the entry selected by the last hasNext; it is only valid after hasNext returned
         * true.
         */
        public XRefEntry getCurrentItem() {
            if (TypeConverter.isType(owner.items.get_Item(
                    bucketIndex), GenericList.class )) {
                return (XRefEntry) TypeConverter.asType(owner.items.get_Item(
                        bucketIndex), GenericList.class )
                        .get_Item(itemIndex);
            } else {
                return TypeConverter.asType(owner.items.get_Item(
                        bucketIndex), XRefEntry.class );
            }

        }

        @Override
        public boolean hasNext() {
            if (bucketIndex >= owner.items.size()) {
                return false;
            }

            // Inside a list, step to the next element; once past the end, drop back to -1 and go
            // on to the following slot.
            if (itemIndex >= 0) {
                itemIndex++;
                if (itemIndex < TypeConverter.asType(owner.items.get_Item(
                        bucketIndex), GenericList.class )
                        .size()) {
                    return true;
                } else {
                    itemIndex = -1;
                }
            }

            bucketIndex++;
            int bucketCount = owner.items.size();

            // Skips null slots and empty lists, which compact and removals can leave behind; a
            // single entry keeps itemIndex at -1 and a non-empty list starts at element 0.
            while (bucketIndex < bucketCount) {
                if (owner.items.get_Item(bucketIndex) != null) {
                    GenericList values = TypeConverter.asType(owner.items.get_Item(
                            bucketIndex),
                            GenericList.class );

                    if (values == null) {
                        return true;
                    }

                    if (values.size() > 0) {
                        itemIndex = 0;
                        return true;
                    }
                }

                bucketIndex++;
            }

            return false;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void dispose() {
            // Releases the owner, so the enumerator cannot be used after dispose.
            owner = null;
        }

        @Override
        public Object next() {
            return getCurrent();
        }
    }


    /**
     * These interface methods cast their Object arguments to XRefEntry (or an XRefEntry array), so
     * other types cause a ClassCastException.
     */
    @Override
    public boolean removeItem(Object obj) {
        return removeElement((XRefEntry) obj);
    }

    @Override
    public void copyToTArray(Object[] objects, int index) {
        copyTo((XRefEntry[])objects, index);
    }

    @Override
    public boolean containsItem(Object obj) {
        return contains((XRefEntry) obj);
    }

    @Override
    public void addItem(Object obj) {
        add((XRefEntry) obj);
    }

    /**
     * Checks slot layout and flattening: adding ids 1, 2 and 3 gives four slots with slot 0 empty,
     * and iteration yields ids 1, 2, 3 in order.
     */
    static void selfTest() {
        SparseItemCollection collection = new SparseItemCollection();
        collection.add(new XRefEntry(1, 0, 0L));
        collection.add(new XRefEntry(2, 0, 0L));
        collection.add(new XRefEntry(3, 0, 0L));
        if (collection.items.size() != 4) {
            throw new CssException("Invalid data");
        }

        GenericList all = new GenericList<>();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            all.addItem((XRefEntry) iterator.next());
        }
        if (all.size() != 3) {
            throw new CssException("Invalid data");
        }
        if (((XRefEntry) all.get_Item(0)).getObjectId() != 1) {
            throw new CssException("Invalid data");
        }
        if (((XRefEntry) all.get_Item(1)).getObjectId() != 2) {
            throw new CssException("Invalid data");
        }
        if (((XRefEntry) all.get_Item(2)).getObjectId() != 3) {
            throw new CssException("Invalid data");
        }
        // Removing id 2 leaves the slot count at four with slot 2 null, and iteration then yields
        // only ids 1 and 3.
        collection.removeElement((XRefEntry) all.get_Item(1));


        if (collection.items.size() != 4) {
            throw new CssException("Invalid data");
        }
        if (collection.items.get_Item(2) != null) {
            throw new CssException("Invalid data");
        }

        all = new GenericList<>();
        iterator = collection.iterator();
        while (iterator.hasNext()) {
            all.addItem((XRefEntry) iterator.next());
        }
        if (all.size() != 2) {
            throw new CssException("Invalid data");
        }
        if (((XRefEntry) all.get_Item(0)).getObjectId() != 1) {
            throw new CssException("Invalid data");
        }
        if (((XRefEntry) all.get_Item(1)).getObjectId() != 3) {
            throw new CssException("Invalid data");
        }

        // The repeated generation 0 entry is ignored as a duplicate, so slot 2 becomes a list of
        // three entries with generations 0, 1 and 2, and iteration yields five entries in total.
        collection.add(new XRefEntry(2, 0, 0L));
        collection.add(new XRefEntry(2, 0, 0L));
        collection.add(new XRefEntry(2, 1, 0L));
        collection.add(new XRefEntry(2, 2, 0L));

        if (collection.items.size() != 4) {
            throw new CssException("Invalid data");
        }
        if (collection.items.get_Item(2) instanceof GenericList == false) {
            throw new CssException("Invalid data");
        }
        if (((GenericList) collection.items.get_Item(2)).size() != 3) {
            throw new CssException("Invalid data");
        }
        if (TypeConverter.asType(TypeConverter.asType(collection.items.get_Item(
                2), GenericList.class).get_Item(2),
                XRefEntry.class ).getGeneration() != 2) {
            throw new CssException("Invalid data");
        }

        all = new GenericList<>();
        iterator = collection.iterator();
        while (iterator.hasNext()) {
            all.addItem((XRefEntry) iterator.next());
        }
        if (all.size() != 5) {
            throw new CssException("Invalid data");
        }

        // Removing generations 2 and 0 leaves one entry, so the slot must have collapsed back to
        // the single generation 1 entry.
        collection.removeElement(new XRefEntry(2, 2, 0L));
        collection.removeElement(new XRefEntry(2, 0, 0L));

        if (collection.items.get_Item(2) instanceof IList) {
            throw new CssException("Invalid data");
        }
        if (TypeConverter.asType(collection.items.get_Item(2),
                XRefEntry.class ).getObjectId() != 2) {
            throw new CssException("Invalid data");
        }
        if (TypeConverter.asType(collection.items.get_Item(2),
                XRefEntry.class ).getGeneration() != 1) {
            throw new CssException("Invalid data");
        }

    }

    /**
     * Drops the shared comparer so the next duplicate check creates a new one.
     */
    public static void resetComparer() {
        comparer = null;
    }
}
