package com.belvovio.signature.internal.c.a.pd.internal.exif3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffAsciiEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffByteEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffULongEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffUShortEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.RationalArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.SRationalArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.ByteArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

import java.util.Iterator;

/**
 Represents a stores of image tags.
 */
public class ImageTagStore {
    /**
     * Keyed by each item's own tag ID, so the store holds at most one entry per tag. Storing a tag
     * again replaces the earlier entry and its root tag, even when the new root tag is different.
     */
    private final Dictionary2<Integer, TagEntry> entries = new Dictionary2<Integer, TagEntry>();

    /**
     Determines whether the tag store contains specified tag ID.

     @param tag The tag ID.

     @return True if the tag store contains specified tag ID, false otherwise.
     */
    protected boolean containsTag(int tag) {
        return this.entries.containsKey((tag));
    }

    /**
     Removes the tag with the specified tag ID.

     @param tag The tag ID.
     */
    protected void removeTag(int tag) {
        // Removing a tag that is not stored does nothing.
        if (this.entries.containsKey((tag))) {
            this.entries.removeItemByKey(tag);
        }
    }

    /**
     Gets all TIFFValue items grouped under the specified root tag, or all items when the tag is -1.

     @param tag The root tag ID.

     @return An array of TIFF entries grouped under the specified root tag.
     */
    protected TiffValue[] getItems(int tag) {
        // The result is an empty array, never null, when nothing matches.
        GenericList<TiffValue> result = new GenericList<TiffValue>();
        Iterator<TagEntry> iterator = this.entries.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                TagEntry entry = iterator.next();
                // The filter compares the root tag each entry is grouped under, not the item's own
                // tag ID. Passing -1 returns every stored item.
                if (tag == -1 || entry.getTag() == tag) {
                    result.addItem(entry.getItem());
                }
            }
        } finally {
            // This runs in finally so the iterator is released even if reading an entry throws.
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return result.toArray(new TiffValue[0]);
    }

    /**
     Adds the items under the specified root tag. A root tag of -1 clears the store first.

     @param tag The root tag ID.
     @param items The TIFFValue array.
     */
    protected void setItems(int tag, TiffValue[] items) {
        // Only -1 clears the store. Any other root tag keeps existing entries, including ones
        // already under that root that are not in the new array.
        if (tag == -1) {
            this.entries.clear();
        }
        // A null array leaves the store as it is, or simply empty after a -1 clear.
        if (items != null) {
            for (TiffValue item : items) {
                // With -1 the root is resolved per item inside put. Since the store was cleared
                // first, only items added earlier in this same loop count as existing entries. A
                // null element throws after the earlier items are already stored.
                TagEntry.put(this.entries, item, tag);
            }
        }
    }

    /**
     Gets a long value with the specified tag ID.

     @param tag The tag ID.
     @param defaultValue The default value.

     @return The long value.
     */
    protected long getLong(int tag, long defaultValue) {
        // Every getter returns the default (or null) when the tag is absent or is stored as a
        // different entry type. Types are never converted: a value written by setInt is a
        // TiffUShortEntry, so getLong returns defaultValue for it.
        long result = defaultValue;
        TiffValue entry = this.getItem(tag);
        if (TypeConverter.is(entry, TiffULongEntry.class)) {
            TiffULongEntry longEntry = (TiffULongEntry)((entry instanceof TiffULongEntry) ? entry : null);
            // Only the first value is read. An empty values array falls back to the default.
            if (longEntry.getValues().length > 0) {
                result = longEntry.getValues()[0];
            }
        }
        return result;
    }

    /**
     Sets a long value with the specified tag ID.

     @param tag The tag ID.
     @param value The long value.
     */
    protected void setLong(int tag, long value, int rootTag) {
        // Setters always build a fresh single-type entry, which replaces whatever was stored under
        // this tag, whatever its type.
        TiffULongEntry longEntry = new TiffULongEntry(tag);
        longEntry.setValues(new long[] { value });
        TagEntry.put(this.entries, longEntry, rootTag);
    }

    /**
     Gets a BYTE array with the specified tag ID.

     @param tag The tag ID.

     @return A BYTE array.
     */
    protected byte[] getBytes(int tag) {
        byte[] result = null;
        TiffValue entry = this.getItem(tag);
        if (TypeConverter.is(entry, TiffByteEntry.class)) {
            TiffByteEntry byteEntry = (TiffByteEntry)((entry instanceof TiffByteEntry) ? entry : null);
            result = byteEntry.getValues();
        }
        return result;
    }

    /**
     Sets a BYTE array with the specified tag ID.

     @param tag The tag ID.
     @param values The BYTE array.
     */
    protected void setBytes(int tag, byte[] values, int rootTag) {
        TiffByteEntry byteEntry = new TiffByteEntry(tag);
        byteEntry.setValues(values);
        TagEntry.put(this.entries, byteEntry, rootTag);
    }

    /**
     Gets a signed Rational value with the specified tag ID.

     @param tag The tag ID.

     @return A signed Rational value.
     */
    protected Fraction2 getSignedRational(int tag) {
        Fraction2 result = null;
        TiffValue entry = this.getItem(tag);
        // Only SRationalArrayValue entries are accepted, so an unsigned rational stored under the
        // same tag reads as null here.
        if (TypeConverter.is(entry, SRationalArrayValue.class)) {
            SRationalArrayValue srationalEntry = (SRationalArrayValue)((entry instanceof SRationalArrayValue) ? entry : null);
            if (srationalEntry.getValues().length > 0) {
                result = srationalEntry.getValues()[0];
            }
        }
        return result;
    }

    /**
     Sets a signed Rational with the specified tag ID.

     @param tag The tag ID.
     @param value The signed Rational value.
     */
    protected void setSignedRational(int tag, Fraction2 value, int rootTag) {
        SRationalArrayValue srationalEntry = new SRationalArrayValue(tag);
        srationalEntry.setValues(new Fraction2[] { value });
        TagEntry.put(this.entries, srationalEntry, rootTag);
    }

    /**
     Gets an array of Rational values with the specified tag ID.

     @param tag The tag ID.

     @return An array of Rational values.
     */
    protected Fraction[] getRationals(int tag) {
        Fraction[] result = null;
        TiffValue entry = this.getItem(tag);
        if (TypeConverter.is(entry, RationalArrayValue.class)) {
            RationalArrayValue rationalEntry = (RationalArrayValue)((entry instanceof RationalArrayValue) ? entry : null);
            result = rationalEntry.getValues();
        }
        return result;
    }

    /**
     Sets an array of Rational values with the specified tag ID.

     @param tag The tag ID.
     @param value An array of Rational values.
     */
    protected void setRationals(int tag, Fraction[] value, int rootTag) {
        RationalArrayValue rationalEntry = new RationalArrayValue(tag);
        rationalEntry.setValues(value);
        TagEntry.put(this.entries, rationalEntry, rootTag);
    }

    /**
     Gets a Rational value with the specified tag ID.

     @param tag The tag ID.

     @return A Rational value.
     */
    protected Fraction getRational(int tag) {
        Fraction result = null;
        TiffValue entry = this.getItem(tag);
        // This reads the same entry type as getRationals but returns only its first element. An
        // empty array gives null.
        if (TypeConverter.is(entry, RationalArrayValue.class)) {
            RationalArrayValue rationalEntry = (RationalArrayValue)((entry instanceof RationalArrayValue) ? entry : null);
            if (rationalEntry.getValues().length > 0) {
                result = rationalEntry.getValues()[0];
            }
        }
        return result;
    }

    /**
     Sets a Rational with the specified tag ID.

     @param tag The tag ID.
     @param value A Rational value.
     */
    protected void setRational(int tag, Fraction value, int rootTag) {
        RationalArrayValue rationalEntry = new RationalArrayValue(tag);
        rationalEntry.setValues(new Fraction[] { value });
        TagEntry.put(this.entries, rationalEntry, rootTag);
    }

    /**
     Gets a string with the specified tag ID.

     @param tag The tag ID.

     @return A string.
     */
    protected String getString(int tag) {
        String result = null;
        TiffValue entry = this.getItem(tag);
        if (TypeConverter.is(entry, TiffAsciiEntry.class)) {
            TiffAsciiEntry asciiEntry = (TiffAsciiEntry)((entry instanceof TiffAsciiEntry) ? entry : null);
            result = asciiEntry.getText();
        }
        return result;
    }

    /**
     Sets a string with the specified tag ID.

     @param tag The tag ID.
     @param value A string.
     */
    protected void setString(int tag, String value, int rootTag) {
        TiffAsciiEntry asciiEntry = new TiffAsciiEntry(tag);
        asciiEntry.setText(value);
        TagEntry.put(this.entries, asciiEntry, rootTag);
    }

    /**
     Gets the UNDEFINED byte array with the specified tag ID.

     @param tag The tag ID.

     @return An undefined byte array.
     */
    protected byte[] getUndefined(int tag) {
        byte[] result = null;
        TiffValue entry = getItem(tag);
        if (TypeConverter.is(entry, ByteArrayValue.class)) {
            ByteArrayValue undefinedEntry = (ByteArrayValue)((entry instanceof ByteArrayValue) ? entry : null);
            result = undefinedEntry.getData();
        }
        return result;
    }

    /**
     Sets the UNDEFINED byte array with the specified tag ID.

     @param tag The tag ID.
     @param value An undefined byte array.
     */
    protected void setUndefined(int tag, byte[] value, int rootTag) {
        ByteArrayValue undefinedEntry = new ByteArrayValue(tag);
        undefinedEntry.setData(value);
        TagEntry.put(this.entries, undefinedEntry, rootTag);
    }

    /**
     Gets an int value with the specified tag ID.

     @param tag The tag ID.
     @param defaultValue The default value.

     @return An int value.
     */
    protected int getInt(int tag, int defaultValue) {
        int result = defaultValue;
        TiffValue entry = this.getItem(tag);
        // Only TiffUShortEntry is accepted, so a value stored through setLong is not visible here.
        if (TypeConverter.is(entry, TiffUShortEntry.class)) {
            TiffUShortEntry shortEntry = (TiffUShortEntry)((entry instanceof TiffUShortEntry) ? entry : null);
            if (shortEntry.getValues().length > 0) {
                result = shortEntry.getValues()[0];
            }
        }
        return result;
    }

    /**
     Sets an int value with the specified tag ID.

     @param tag The tag ID.
     @param value An int value.
     */
    protected void setInt(int tag, int value, int rootTag) {
        TiffUShortEntry shortEntry = new TiffUShortEntry(tag);
        shortEntry.setValues(new int[] { value });
        TagEntry.put(this.entries, shortEntry, rootTag);
    }

    /**
     Gets an array of int values with the specified tag ID.

     @param tag The tag ID.

     @return An array of int values.
     */
    protected int[] getInts(int tag) {
        int[] result = null;
        TiffValue entry = this.getItem(tag);
        if (TypeConverter.is(entry, TiffUShortEntry.class)) {
            TiffUShortEntry shortEntry = (TiffUShortEntry)((entry instanceof TiffUShortEntry) ? entry : null);
            result = shortEntry.getValues();
        }
        return result;
    }

    /**
     Sets an array of int values with the specified tag ID.

     @param tag The tag ID.
     @param value An array of int values.
     */
    protected void setInts(int tag, int[] value, int rootTag) {
        TiffUShortEntry shortEntry = new TiffUShortEntry(tag);
        shortEntry.setValues(value);
        TagEntry.put(this.entries, shortEntry, rootTag);
    }

    /**
     Gets the TIFFValue entry with the specified tag ID.

     @param tag The tag ID.

     @return The TIFFValue entry with the specified tag ID.
     */
    protected TiffValue getItem(int tag) {
        TiffValue result = null;
        // An absent tag yields null rather than throwing.
        if (entries.containsKey(tag)) {
            result = entries.get_Item(tag).getItem();
        }
        return result;
    }

    /**
     Sets the TIFFValue entry.

     @param value The TIFFValue entry.
     */
    protected void setItem(TiffValue value, int rootTag) {
        // The key is the value's own tag. A rootTag of -1 keeps any existing grouping for that
        // tag.
        TagEntry.put(this.entries, value, rootTag);
    }


    /**
     TagEntry structure holds relationship between a root tag and the entry. Used in order to support grouping
     of entries.
     */
    private static class TagEntry {
        /**
         * This is the root tag the item is grouped under. The item's own tag ID is the dictionary
         * key.
         */
        private int tag;
        private TiffValue item;

        /**
         Gets root tag of this TagEntry.
         */
        public int getTag() { return tag; }
        /**
        Sets root tag of this TagEntry.
        */
        private void setTag(int value) { tag = value; }

        /**
         Gets the TIFFValue corresponding to this TagEntry.
         */
        public TiffValue getItem() { return item; }
        /**
         Sets the TIFFValue corresponding to this TagEntry.
         */
        private void setItem(TiffValue value) { item = value; }

        /**
         Gets the value corresponding to the item of this TagEntry.
         */
        public Object getValue() {
            // Null when no item is set.
            Object result = null;
            if (this.getItem() != null) {
                result = this.getItem().getValue();
            }
            return result;
        }

        /**
         Stores the value under its tag ID; a root tag of -1 is resolved from an existing entry, the known groups, or 0.
         */
        public static void put(Dictionary2<Integer,TagEntry> dest, TiffValue value, int rootTag) {
            // This check comes before any lookup, so a null value leaves the dictionary unchanged.
            if (value == null) {
                throw new ArgumentNullException2("value");
            }
            int root = value.getTag();
            // -1 means "resolve the root". In order, it takes the root of the entry already stored
            // for this tag, so a replaced value stays in its group. Failing that, it uses the
            // EventNameSet.rootTags mapping, and otherwise 0. For example, re-setting a tag stored
            // under root R with -1 keeps R.
            if (rootTag == -1) {
                if (dest.containsKey(root)) {
                    rootTag = dest.get_Item(root).getTag();
                } else if (EventNameSet.rootTags.containsKey(root)) {
                    rootTag = EventNameSet.rootTags.get_Item(root);
                } else {
                    rootTag = 0;
                }
            }
            TagEntry entry = new TagEntry();
            entry.setItem(value);
            entry.setTag(rootTag);
            // set_Item overwrites any existing entry for this tag ID.
            dest.set_Item(value.getTag(), entry);
        }

        @Override
        public String toString() {
            return TypeConverter.as(this.getValue(), String.class);
        }
    }
}
