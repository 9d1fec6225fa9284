/*
 * Keeps TIFF tags keyed by tag id, each paired in a private Slot with a group index, so subclasses
 * can read and write tags per group or all at once. The add methods wrap a single value in a fresh
 * tag and pass it to Slot.addEntry, which resolves the group when the index is -1 and overwrites
 * any tag with the same id. getItems and setItems treat -1 as every group, while getValue and
 * getFirstNested read one tag by id.
 */
package com.belvovio.signature.internal.c.a.a.c.items;

import com.belvovio.signature.internal.tiff.LongRational;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.values.RationalArrayTagValue;
import com.belvovio.signature.internal.tiff.values.StringTagValue;
import com.belvovio.signature.internal.tiff.values.UnsignedShortArrayTag;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.engine.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.cad.engine.core.system.generic.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.system.registry.TagGroupTable;

import java.util.Iterator;

public class EntryCollection {
    /**
     * Pairs one tag with the group index it was filed under.
     */
    private static class Slot
    {
        private int Index;
        public int getIndex() { return Index; }

        private TiffTag item;
        TiffTag getItem() { return item; }

        public Object getRawValue()
        {
            Object result = null;

            if (item != null)
                result = item.getValue();

            return result;
        }

        /**
         * Stores the tag under its id, replacing any slot already there; a null tag throws
         * ArgumentNullException2 before the map is touched. An index of -1 is resolved in turn
         * from the existing slot's index, then the group TagGroupTable gives for the id, then 0;
         * e.g. re-adding id 5, which already sits in group 2, with index -1 keeps it in group 2.
         */
        public static void addEntry(IndexedMap<EntryCollection.Slot> dictionary, TiffTag value, int index)
        {
            if (value == null)
                throw new ArgumentNullException2("value");

            int id = value.getId();

            // Without an explicit index, reuse the existing one or the known default for this tag id
            if (index == -1)
            {
                if (dictionary.containsKey(id))
                {
                    index = dictionary.get(id).Index;
                }
                else if (TagGroupTable.getInstance().contains(id))
                {
                    index = TagGroupTable.getInstance().getGroup(id);
                }
                else
                {
                    index = 0;
                }
            }

            EntryCollection.Slot slot = new EntryCollection.Slot();
            slot.item = value;
            slot.Index = index;

            dictionary.set(value.getId(), slot);
        }

        @Override
        public String toString() {
            return TypeUtils.as(getRawValue(), String.class);
        }
    }

    private final IndexedMap<Slot> entries = new IndexedMap<Slot>();

    protected boolean hasEntry(int id)
    {
        return entries.containsKey(id);
    }

    /**
     * Collects tags in the map's value order: -1 returns every tag, any other index only that
     * group's tags. The iterator is disposed in finally when it implements Disposable.
     */
    protected TiffTag[] getItems(int index)
    {
        ItemList2<TiffTag> result = new ItemList2<TiffTag>();

        Iterator iterator = entries.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                EntryCollection.Slot pair = (EntryCollection.Slot) iterator.next();
                if (index == -1 || pair.getIndex() == index)
                    result.addItem(pair.getItem());
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result.toArray(new TiffTag[] { });
    }

    /**
     * Only -1 clears the map first; for a fixed group, tags already there stay, and tags in the
     * array overwrite same-id entries, moving them into that group. A null array adds nothing.
     */
    protected void setItems(int index, TiffTag[] value)
    {
        if (index == -1)
            entries.clear();

        if (value != null) {
            for (TiffTag item : value) {
                Slot.addEntry(entries, item, index);
            }
        }
    }

    /**
     * Returns null when the id is absent, when the tag is not a RationalArrayTagValue, or when its
     * array is empty.
     */
    protected LongRational getFirstNested(int id)
    {
        LongRational result = null;
        TiffTag entry = getValue(id);

        if (TypeUtils.isInstanceOf(entry, RationalArrayTagValue.class)) {
            RationalArrayTagValue item = (RationalArrayTagValue)entry;
            if (item.getValues().length > 0) {
                result = item.getValues()[0];
            }
        }

        return result;
    }

    /**
     * Builds a new tag of the given id holding one rational and passes the index through, so -1
     * triggers the group lookup; addText and addInt follow the same pattern.
     */
    protected void addNested(int id, LongRational value, int index)
    {
        RationalArrayTagValue entry = new RationalArrayTagValue(id);
        entry.setValues(new LongRational[] {value});

        Slot.addEntry(entries, entry, index);
    }

    protected void addText(int id, String value, int index)
    {
        StringTagValue entry = new StringTagValue(id);
        entry.setText(value);

        Slot.addEntry(entries, entry, index);
    }

    /**
     * The int is stored as a one-element UnsignedShortArrayTag array.
     */
    protected void addInt(int id, int value, int index)
    {
        UnsignedShortArrayTag entry = new UnsignedShortArrayTag(id);
        entry.setValues(new int[]{ value });

        Slot.addEntry(entries, entry, index);
    }

    /**
     * Returns null when no tag has this id.
     */
    protected TiffTag getValue(int id)
    {
        TiffTag result = null;
        if (entries.containsKey(id)) {
            result = entries.get(id).getItem();
        }

        return result;
    }
}
