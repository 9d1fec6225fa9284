/*
 * Holds one typed property block per tag, each with an integer group, in a single dictionary keyed
 * by the block's raw tag. Each typed setter wraps its value in a new block of a fixed block type
 * and passes it to Entry.store, which replaces any earlier entry for that tag. Each typed getter
 * fetches the block through getProperty and returns its content only when the block has the
 * matching type; otherwise it returns null or the caller's default. Group -1 is a wildcard: when
 * reading it selects all groups, and when storing it keeps the tag's current group or falls back
 * to a default group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BinaryBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.LongBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.RationalBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.StringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ArrayItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.RationalValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4.TiffDataType2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Stores properties keyed by their tag, each together with its group.
 */
public class PropertyCache {
    /**
     * One entry per raw tag: storing a block for a tag that is already present overwrites both its
     * item and its group, so a tag is never in two groups at once.
     */
    private final Dictionary2<Integer, Entry> entries = new Dictionary2<>();

    protected boolean containsEntry(int tag) {
        return entries.containsKey(tag);
    }

    protected void removeEntry(int tag) {
        // Checked first so that removing a tag that is not stored does nothing.
        if (entries.containsKey(tag)) {
            entries.removeItemByKey(tag);
        }
    }

    // a group of -1 returns the items of all groups
    protected TiffDataType2[] getItems(int group) {
        ObjectList list = new ObjectList<TiffDataType2>();
        Iterator iterator = entries.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                if (group == -1 || (entry.getGroup() == group))
                    list.addItem(entry.getItem());
            }
        } finally {
            // The iterator is disposed only if it implements Disposable, and the finally block
            // still runs when a cast or addItem throws.
            if (TypeHelper.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        // With no matching entries the result is an empty array, not null.
        return (TiffDataType2[]) list.toArray(new TiffDataType2[0]);
    }

    // a group of -1 clears all entries first
    protected void setItems(int group, TiffDataType2[] items) {
        if (group == -1)
            entries.clear();
        // When group is -1, a null array leaves the cache empty after the clear above; for any
        // other group, a null array changes nothing.
        if (items != null) {
            for (TiffDataType2 item : items) {
                // Each item replaces any stored entry with the same raw tag, and other entries are
                // kept unless group was -1. After that clear no stored group remains, so store
                // resolves -1 from TagDefaults or to 0. A null item throws from store, and the
                // items before it stay stored.
                Entry.store(entries, item, group);
            }
        }
    }

    protected long getLongValue(int tag, long defaultValue) {
        long value = defaultValue;
        TiffDataType2 item = getProperty(tag);
        // A block of another type under this tag, or an empty value array, yields defaultValue;
        // for values {7, 9} the result is 7.
        if (TypeHelper.isAssignable(item, LongBlock.class)) {
            LongBlock block = (LongBlock) item;
            if (block.getValues().length > 0)
                value = block.getValues()[0];
        }
        return value;
    }

    protected void setLongValue(int tag, long value, int group) {
        // A new single-value block replaces whatever was stored for the tag, even a block of
        // another type; passing group -1 keeps the tag's stored group.
        LongBlock block = new LongBlock(tag);
        block.setValues(new long[]{value});
        Entry.store(entries, block, group);
    }

    protected byte[] getBytes(int tag) {
        byte[] bytes = null;
        TiffDataType2 item = getProperty(tag);
        // Pairs with setBytes, which stores a BinaryBlock; getByteArrayValue instead checks for
        // the PaletteBlock written by setByteArrayValue.
        if (TypeHelper.isAssignable(item, BinaryBlock.class))
            bytes = ((BinaryBlock) item).getValues();
        return bytes;
    }

    protected void setBytes(int tag, byte[] bytes, int group) {
        BinaryBlock block = new BinaryBlock(tag);
        block.setValues(bytes);
        Entry.store(entries, block, group);
    }

    protected RationalValue getRationalValue(int tag) {
        RationalValue value = null;
        TiffDataType2 item = getProperty(tag);
        if (TypeHelper.isAssignable(item, RationalBlock.class)) {
            RationalBlock block = (RationalBlock) item;
            // Only the first rational is returned; the result is null when the tag holds another
            // block type or no values.
            if (block.getValues().length > 0)
                value = block.getValues()[0];
        }
        return value;
    }

    protected void setRationalValue(int tag, RationalValue value, int group) {
        RationalBlock block = new RationalBlock(tag);
        block.setValues(new RationalValue[]{value});
        Entry.store(entries, block, group);
    }

    protected ArrayItem[] getArrayValue(int tag) {
        ArrayItem[] items = null;
        TiffDataType2 item = getProperty(tag);
        // Returns the block's whole item array; getArrayElement reads the same block type but
        // gives only its first item.
        if (TypeHelper.isAssignable(item, ByteArrayBlock.class))
            items = ((ByteArrayBlock) item).getItems();
        return items;
    }

    protected void setArrayValue(int tag, ArrayItem[] items, int group) {
        ByteArrayBlock block = new ByteArrayBlock(tag);
        block.setItems(items);
        Entry.store(entries, block, group);
    }

    protected ArrayItem getArrayElement(int tag) {
        ArrayItem value = null;
        TiffDataType2 item = getProperty(tag);
        if (TypeHelper.isAssignable(item, ByteArrayBlock.class)) {
            ByteArrayBlock block = (ByteArrayBlock) item;
            // An empty item array gives null rather than throwing; setArrayElement stores exactly
            // one item, so that item is what this returns.
            if (block.getItems().length > 0)
                value = block.getItems()[0];
        }
        return value;
    }

    protected void setArrayElement(int tag, ArrayItem item, int group) {
        ByteArrayBlock block = new ByteArrayBlock(tag);
        block.setItems(new ArrayItem[]{item});
        Entry.store(entries, block, group);
    }

    protected String getStringValue(int tag) {
        String value = null;
        TiffDataType2 item = getProperty(tag);
        if (TypeHelper.isAssignable(item, StringBlock.class))
            value = ((StringBlock) item).getValue();
        return value;
    }

    protected void setStringValue(int tag, String value, int group) {
        StringBlock block = new StringBlock(tag);
        block.setValue(value);
        Entry.store(entries, block, group);
    }

    protected byte[] getByteArrayValue(int tag) {
        byte[] bytes = null;
        TiffDataType2 item = getProperty(tag);
        // Pairs with setByteArrayValue's PaletteBlock; bytes kept by setBytes in a BinaryBlock are
        // read with getBytes instead.
        if (TypeHelper.isAssignable(item, PaletteBlock.class)) bytes = ((PaletteBlock) item).getValues();
        return bytes;
    }

    protected void setByteArrayValue(int tag, byte[] bytes, int group) {
        PaletteBlock block = new PaletteBlock(tag);
        block.setValues(bytes);
        Entry.store(entries, block, group);
    }

    protected int getIntValue(int tag, int defaultValue) {
        int value = defaultValue;
        TiffDataType2 item = getProperty(tag);
        // setIntValue and setIntArray both store an ImageLayerBlock. After setIntArray(tag, {4,
        // 8}, g) this returns 4, and after setIntValue(tag, 4, g) getIntArray returns {4}.
        if (TypeHelper.isAssignable(item, ImageLayerBlock.class)) {
            ImageLayerBlock block = (ImageLayerBlock) item;
            if (block.getValues().length > 0)
                value = block.getValues()[0];
        }
        return value;
    }

    protected void setIntValue(int tag, int value, int group) {
        ImageLayerBlock block = new ImageLayerBlock(tag);
        block.setValues(new int[]{value});
        Entry.store(entries, block, group);
    }

    protected int[] getIntArray(int tag) {
        int[] values = null;
        TiffDataType2 item = getProperty(tag);
        if (TypeHelper.isAssignable(item, ImageLayerBlock.class))
            values = ((ImageLayerBlock) item).getValues();
        return values;
    }

    protected void setIntArray(int tag, int[] values, int group) {
        ImageLayerBlock block = new ImageLayerBlock(tag);
        block.setValues(values);
        Entry.store(entries, block, group);
    }

    protected TiffDataType2 getProperty(int tag) {
        TiffDataType2 item = null;
        if (entries.containsKey(tag)) {
            item = entries.get_Item(tag).getItem();
        }
        return item;
    }

    protected void setProperty(TiffDataType2 item, int group) {
        // The item's own raw tag, not a separate argument, decides which entry it replaces.
        Entry.store(entries, item, group);
    }

    // holds information for a property
    private static class Entry {
        private int group;

        public int getGroup() {
            return group;
        }

        private void setGroup(int group) {
            this.group = group;
        }

        private TiffDataType2 item;

        public TiffDataType2 getItem() {
            return item;
        }

        private void setItem(TiffDataType2 item) {
            this.item = item;
        }

        public Object getValue() {
            Object value = null;
            if (getItem() != null)
                value = getItem().getValue();
            return value;
        }

        // a group of -1 keeps the stored group of the tag, else takes its default group, else 0
        public static void store(Dictionary2<Integer, Entry> dictionary, TiffDataType2 value, int group) {
            // Null blocks are rejected before anything is read from them or stored.
            if (value == null)
                throw new ArgumentNullException("value");
            int rawTag = value.getRawTag();
            // Example: a tag stored in group 2 and rewritten with group -1 stays in group 2, while
            // a new tag with no default group gets 0.
            if (group == -1) {
                if (dictionary.containsKey(rawTag)) {
                    group = dictionary.get_Item(rawTag).getGroup();
                } else if (TagDefaults.DEFAULT_GROUPS.containsKey(rawTag)) {
                    group = TagDefaults.DEFAULT_GROUPS.get_Item(rawTag);
                } else {
                    group = 0;
                }
            }
            // A new Entry is built each time rather than the stored one being updated, so any
            // group other than -1 overwrites the previous group.
            Entry entry = new Entry();
            entry.setItem(value);
            entry.setGroup(group);
            dictionary.set_Item(value.getRawTag(), entry);
        }

        @Override
        public String toString() {
            // The item's value is converted with TypeHelper.castTo; with no item, the value passed
            // in is null.
            return TypeHelper.castTo(getValue(), String.class);
        }
    }
}
