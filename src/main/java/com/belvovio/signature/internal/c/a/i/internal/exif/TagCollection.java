/*
 * Stores TIFF-style tag values keyed by tag number, each paired with an int type that lets callers
 * read or replace a whole group of tags at once. Every insert goes through Entry.put, which
 * replaces any entry for the same tag. When put is given -1, it takes the type from the existing
 * entry, then from TagDefaults, then 0. The typed get methods fetch through getTagValue and return
 * the value only when it is the expected value class; otherwise they return null or the caller's
 * default, and the single-value getters take element 0. The typed set methods build a fresh value
 * object of the matching class and wrap scalars in one-element arrays.
 */
package com.belvovio.signature.internal.c.a.i.internal.exif;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.tiff.tagvalues.AsciiTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.ByteTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.RationalArrayValue;
import com.belvovio.signature.internal.tiff.tagvalues.RationalTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UIntTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UndefinedValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalInt;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class TagCollection {
    /**
     * Maps a tag number to its Entry. Entry.put keys by the value's own getTag(), so a tag appears
     * at most once and a later write replaces the earlier one.
     */
    private final Dictionary<Integer, Entry> tags = new Dictionary<Integer, Entry>();

    protected boolean hasTag(int tag) {
        return this.tags.containsKey(tag);
    }

    /**
     * A tag that is not present leaves the collection unchanged, because removeItemByKey is
     * reached only after containsKey succeeds.
     */
    protected void removeTag(int tag) {
        if (this.tags.containsKey(tag)) {
            this.tags.removeItemByKey(tag);
        }
    }

    /**
     * Collects the values whose entry type equals tagType, or every value when tagType is -1, and
     * returns an empty array rather than null when nothing matches. Example: entries of types 0, 3
     * and 3 give two values for getTags(3) and three for getTags(-1).
     */
    protected TiffDataType2[] getTags(int tagType) {
        List list = new List();
        Iterator iterator = this.tags.getValues().iterator();

        try {
            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                if (tagType == -1 || entry.getTagId() == tagType) {
                    list.addItem(entry.getValue());
                }
            }
        } finally {
            // Runs in finally, so an iterator that implements IDisposable is released even if the
            // cast inside the loop throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return (TiffDataType2[])list.toArray(new TiffDataType2[0]);
    }

    /**
     * With -1 the dictionary is emptied first, so afterwards it holds just the given values, each
     * typed from TagDefaults or 0 because no earlier entry survives the clear. Any other type adds
     * or replaces tags one by one and keeps the rest. A tag repeated in the array ends with its
     * last value.
     */
    protected void setTags(int tagType, TiffDataType2[] values) {
        if (tagType == -1) {
            this.tags.clear();
        }

        // A null array with -1 only clears the collection; with any other type it changes nothing.
        if (values != null) {
            for (TiffDataType2 value : values) {
                Entry.put(this.tags, value, tagType);
            }
        }
    }

    /**
     * Returns element 0 of a UIntTagValue. The default comes back when the tag is missing, holds
     * another value class, or holds an empty array. Example: a stored {42, 7} gives 42, and a
     * stored {} gives defaultValue.
     */
    protected long getUIntValue(int tag, long defaultValue) {
        long result = defaultValue;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, UIntTagValue.class)) {
            UIntTagValue uintValue = (UIntTagValue)value;
            if ((uintValue.getUints()).length > 0) {
                result = (uintValue.getUints())[0];
            }
        }

        return result;
    }

    /**
     * Replaces whatever the tag held, even a value of another class. A later getByteValues on the
     * same tag then returns null.
     */
    protected void setUIntValue(int tag, long value, int tagType) {
        UIntTagValue uintValue = new UIntTagValue(tag);
        uintValue.setUints(new long[]{value});
        Entry.put(this.tags, uintValue, tagType);
    }

    /**
     * Returns the array as getBytes gives it. The result is null when the tag is missing or not a
     * ByteTagValue; unlike the scalar getters, there is no default parameter.
     */
    protected byte[] getByteValues(int tag) {
        byte[] result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, ByteTagValue.class)) {
            result = ((ByteTagValue)value).getBytes();
        }

        return result;
    }

    protected void setByteValues(int tag, byte[] value, int tagType) {
        ByteTagValue byteValue = new ByteTagValue(tag);
        byteValue.setBytes(value);
        Entry.put(this.tags, byteValue, tagType);
    }

    /**
     * Reads from RationalArrayValue, the RationalInt array class. The result is null when the tag
     * is missing, holds another class, or holds an empty array.
     */
    protected RationalInt getRationalIntValue(int tag) {
        RationalInt result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, RationalArrayValue.class)) {
            RationalArrayValue rationalValue = (RationalArrayValue)value;
            if ((rationalValue.getValues()).length > 0) {
                result = (rationalValue.getValues())[0];
            }
        }

        return result;
    }

    protected void setRationalIntValue(int tag, RationalInt value, int tagType) {
        RationalArrayValue rationalValue = new RationalArrayValue(tag);
        rationalValue.setData(new RationalInt[]{value});
        Entry.put(this.tags, rationalValue, tagType);
    }

    /**
     * Reads from RationalTagValue, the RationalLong class, which differs from the class used by
     * getRationalIntValue, and returns the whole array.
     */
    protected RationalLong[] getRationalLongValues(int tag) {
        RationalLong[] result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, RationalTagValue.class)) {
            result = ((RationalTagValue)value).getRationals();
        }

        return result;
    }

    protected void setRationalLongValues(int tag, RationalLong[] value, int tagType) {
        RationalTagValue rationalValue = new RationalTagValue(tag);
        rationalValue.setRationals(value);
        Entry.put(this.tags, rationalValue, tagType);
    }

    /**
     * Uses the same class as getRationalLongValues but takes element 0, so an empty array yields
     * null.
     */
    protected RationalLong getRationalLongValue(int tag) {
        RationalLong result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, RationalTagValue.class)) {
            RationalTagValue rationalValue = (RationalTagValue)value;
            if ((rationalValue.getRationals()).length > 0) {
                result = (rationalValue.getRationals())[0];
            }
        }

        return result;
    }

    protected void setRationalLongValue(int tag, RationalLong value, int tagType) {
        RationalTagValue rationalValue = new RationalTagValue(tag);
        rationalValue.setRationals(new RationalLong[]{value});
        Entry.put(this.tags, rationalValue, tagType);
    }

    protected String getStringValue(int tag) {
        String result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, AsciiTagValue.class)) {
            result = ((AsciiTagValue)value).getText();
        }

        return result;
    }

    protected void setStringValue(int tag, String value, int tagType) {
        AsciiTagValue asciiValue = new AsciiTagValue(tag);
        asciiValue.setText(value);
        Entry.put(this.tags, asciiValue, tagType);
    }

    /**
     * Matches only UndefinedValue, so bytes stored under the tag as a ByteTagValue come back as
     * null here.
     */
    protected byte[] getUndefinedValue(int tag) {
        byte[] result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, UndefinedValue.class)) {
            result = ((UndefinedValue)value).getValues();
        }

        return result;
    }

    protected void setUndefinedValue(int tag, byte[] value, int tagType) {
        UndefinedValue undefinedValue = new UndefinedValue(tag);
        undefinedValue.setData(value);
        Entry.put(this.tags, undefinedValue, tagType);
    }

    /**
     * Reads the same UnsignedShortArrayValue class as getUShortValues, so a tag written by either
     * ushort setter can be read back by either getter. Example: after setUShortValues(t, {5, 9},
     * -1), getUShortValue(t, 0) returns 5.
     */
    protected int getUShortValue(int tag, int defaultValue) {
        int result = defaultValue;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, UnsignedShortArrayValue.class)) {
            UnsignedShortArrayValue shortValue = (UnsignedShortArrayValue)value;
            if ((shortValue.getValues()).length > 0) {
                result = (shortValue.getValues())[0];
            }
        }

        return result;
    }

    protected void setUShortValue(int tag, int value, int tagType) {
        UnsignedShortArrayValue shortValue = new UnsignedShortArrayValue(tag);
        shortValue.setData(new int[]{value});
        Entry.put(this.tags, shortValue, tagType);
    }

    protected int[] getUShortValues(int tag) {
        int[] result = null;
        TiffDataType2 value = this.getTagValue(tag);
        if (TypeHelper.is(value, UnsignedShortArrayValue.class)) {
            result = ((UnsignedShortArrayValue)value).getValues();
        }

        return result;
    }

    protected void setUShortValues(int tag, int[] value, int tagType) {
        UnsignedShortArrayValue shortValue = new UnsignedShortArrayValue(tag);
        shortValue.setData(value);
        Entry.put(this.tags, shortValue, tagType);
    }

    /**
     * This is the lookup behind every typed getter. It returns null for an absent tag, and
     * get_Item is called only after containsKey confirms the key.
     */
    protected TiffDataType2 getTagValue(int tag) {
        TiffDataType2 result = null;
        if (this.tags.containsKey(tag)) {
            result = this.tags.get_Item(tag).getValue();
        }

        return result;
    }

    /**
     * The value's own getTag decides the key, and a null value makes Entry.put throw
     * ArgumentNullException before anything changes.
     */
    protected void setTagValue(TiffDataType2 value, int tagType) {
        Entry.put(this.tags, value, tagType);
    }

    /**
     * Pairs a stored value with the type number given at put time. Despite its name, tagId holds
     * that type, while the tag number lives in the value and in the dictionary key.
     */
    private static class Entry {
        private int tagId;
        private TiffDataType2 value;

        public int getTagId() {
            return this.tagId;
        }

        private void setTagId(int id) {
            this.tagId = id;
        }

        public TiffDataType2 getValue() {
            return this.value;
        }

        private void setValue(TiffDataType2 v) {
            this.value = v;
        }

        /**
         * Returns null when no value is set, otherwise the value's getData result.
         */
        public Object getRawValue() {
            Object raw = null;
            if (this.getValue() != null) {
                raw = this.getValue().getData();
            }

            return raw;
        }

        /**
         * Checks for null before touching the dictionary. Example: a tag stored with type 3 and
         * rewritten by setUIntValue(tag, 7, -1) keeps type 3, while a new tag absent from
         * TagDefaults gets type 0.
         */
        public static void put(Dictionary<Integer, Entry> dictionary, TiffDataType2 value, int tagType) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }

            int tag = value.getTag();
            // -1 keeps the type of an existing entry, else falls back to the tag's default type
            if (tagType == -1) {
                if (dictionary.containsKey(tag)) {
                    tagType = dictionary.get_Item(tag).getTagId();
                } else if (TagDefaults.tagTypes.containsKey(tag)) {
                    tagType = TagDefaults.tagTypes.get_Item(tag);
                } else {
                    // Used for a tag that has neither an entry nor a default type.
                    tagType = 0;
                }
            }

            // A new Entry replaces the old one instead of updating it, so the stored key and
            // value.getTag() stay equal.
            Entry entry = new Entry();
            entry.setValue(value);
            entry.setTagId(tagType);
            dictionary.set_Item(value.getTag(), entry);
        }

        @Override
        public String toString() {
            return TypeHelper.as(this.getRawValue(), String.class);
        }
    }
}
