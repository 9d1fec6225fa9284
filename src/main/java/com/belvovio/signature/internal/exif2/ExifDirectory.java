/*
 * Keeps a set of EXIF tag values in memory, each filed under one IFD number, and offers typed
 * access to them. Every tag lives in one dictionary keyed by tag id, so a tag id has at most one
 * entry across all IFDs. The typed getters go through getTag and cast to the expected value class.
 * They return the default or null when the tag is absent, holds another value class, or has an
 * empty array. Each setter wraps its value in a fresh tag object and stores it through
 * TagEntry.put, which resolves the IFD number and replaces any entry with the same id.
 */
package com.belvovio.signature.internal.exif2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ByteArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ByteArrayValue2;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.SignedRationalArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.StringValue;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.TiffRationalArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UnsignedIntArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

/**
 * Represents storage for a group of EXIF tags.
 */
public class ExifDirectory {

    /**
     * Pairs a stored tag value with the IFD number it was filed under.
     */
    private static class TagEntry {
        private int ifd;

        public final int getIfd() {
            return this.ifd;
        }

        private void setIfd(int value) {
            this.ifd = value;
        }

        private TiffDataType2 tag;

        public final TiffDataType2 getTag() {
            return this.tag;
        }

        private void setTag(TiffDataType2 value) {
            this.tag = value;
        }

        /**
         * Null only when no tag was set; otherwise the tag's own value.
         */
        public final Object getData() {
            Object value = null;
            if (getTag() != null) {
                value = getTag().getValue();
            }
            return value;
        }

        /**
         * An ifd of -1 asks for the IFD to be resolved. Example: if id 2 is already stored under
         * IFD 1, it stays under 1. If id 2 is new and absent from CharUtils.getDefaultIfds(), it
         * goes under 0. A null value throws before anything changes.
         */
        public static void put(Dictionary2<Integer, TagEntry> entries, TiffDataType2 value, int ifd) {
            if (value == null) throw new ArgumentNullException2("value");
            int id = value.getTag();
            int targetIfd = ifd;
            // -1: keep the IFD of an existing entry, else use the tag's default IFD, else IFD 0
            if (ifd == -1) {
                if (entries.containsKey(id)) {
                    targetIfd = entries.item(id).getIfd();
                } else if (CharUtils.getDefaultIfds().containsKey(id)) {
                    targetIfd = (Integer) CharUtils.getDefaultIfds().item(id);
                } else {
                    targetIfd = 0;
                }
            }
            TagEntry tag = new TagEntry();
            tag.setTag(value);
            tag.setIfd(targetIfd);
            // Keyed by tag id alone, so storing an id that exists under another IFD replaces that
            // entry and moves it.
            entries.setItem(value.getTag(), tag);
        }

        @Override
        public String toString() {
            return TypeHelper.as(getData(), String.class);
        }
    }

    /**
     * One shared map holds the tags of every IFD; the IFD number lives in each entry, not in the
     * key.
     */
    private final Dictionary2<Integer, TagEntry> entries = new Dictionary2<>();

    protected final boolean hasTag(int tag) {
        return entries.containsKey(tag);
    }

    protected final void removeTag(int tag) {
        if (entries.containsKey(tag))
            entries.remove(tag);
    }

    /**
     * An ifd of -1 returns every stored tag; otherwise only entries filed under that IFD. Order
     * follows the dictionary's value enumeration, and an IFD with no tags yields an empty array.
     */
    protected final TiffDataType2[] getTags(int ifd) {
        GenericList<TiffDataType2> list = new GenericList<TiffDataType2>();
        Iterator<TagEntry> iterator = entries.values().getEnumerator();
        try {
            while (iterator.hasNext()) {
                TagEntry entry = iterator.next();
                if (ifd == -1 || entry.getIfd() == ifd) {
                    list.append(entry.getTag());
                }
            }
        } finally {
            // Runs in finally so that an iterator which is Releasable is released even if the loop
            // throws.
            if (TypeHelper.as(iterator, Releasable.class) != null) {
                ((Releasable) iterator).release();
            }
        }

        return list.toArray(new TiffDataType2[0]);
    }

    /**
     * For an ifd other than -1, existing tags stay and only ids in value are added or replaced,
     * moving them to this IFD. For -1 the map is cleared first, so each tag then resolves to its
     * default IFD or 0. A null value with -1 just empties the directory.
     */
    protected final void setTags(int ifd, TiffDataType2[] value) {
        // -1 replaces the tags of all IFDs
        if (ifd == -1) entries.clear();
        if (value != null) {
            for (TiffDataType2 tag : value) {
                TagEntry.put(entries, tag, ifd);
            }
        }
    }

    /**
     * Returns only the first element of an UnsignedIntArrayValue. The default comes back when the
     * tag is missing, stored as another class, or holds no elements.
     */
    protected final long getLong(int tag, long defaultValue) {
        long p = defaultValue;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, UnsignedIntArrayValue.class)) {
            UnsignedIntArrayValue longValue = (UnsignedIntArrayValue) value;
            if (longValue.getLongs().length > 0) {
                p = longValue.getLongs()[0];
            }
        }
        return p;
    }

    /**
     * Stores p as a one-element array, so getLong returns it. Passing -1 as ifd keeps the tag's
     * current IFD if it exists.
     */
    protected final void setLong(int tag, long p, int ifd) {
        UnsignedIntArrayValue value = new UnsignedIntArrayValue(tag);
        value.setLongs(new long[]{p});
        TagEntry.put(entries, value, ifd);
    }

    /**
     * Returns the stored byte array itself, or null when the tag is absent or not a
     * ByteArrayValue2.
     */
    protected final byte[] getUndefined(int tag) {
        byte[] p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, ByteArrayValue2.class)) {
            ByteArrayValue2 undefinedValue = (ByteArrayValue2) value;
            p = undefinedValue.getBytes();
        }
        return p;
    }

    protected final void setUndefined(int tag, byte[] value, int ifd) {
        ByteArrayValue2 undefined = new ByteArrayValue2(tag);
        undefined.setBytes(value);
        TagEntry.put(entries, undefined, ifd);
    }

    /**
     * Returns the first Rational2 only; null when absent, of another class, or empty.
     */
    protected final Rational2 getSignedRational(int tag) {
        Rational2 p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, SignedRationalArrayTag.class)) {
            SignedRationalArrayTag longValue = (SignedRationalArrayTag) value;
            if (longValue.getValues().length > 0) {
                p = longValue.getValues()[0];
            }
        }
        return p;
    }

    protected final void setSignedRational(int tag, Rational2 value, int ifd) {
        SignedRationalArrayTag prop = new SignedRationalArrayTag(tag);
        prop.setValues(new Rational2[]{value});
        TagEntry.put(entries, prop, ifd);
    }

    /**
     * Reads the same TiffRationalArrayValue as getRational but returns the whole array.
     */
    protected final Rational[] getRationals(int tag) {
        Rational[] p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, TiffRationalArrayValue.class)) {
            TiffRationalArrayValue doubleValue = (TiffRationalArrayValue) value;
            p = doubleValue.getValues();
        }
        return p;
    }

    protected final void setRationals(int tag, Rational[] value, int ifd) {
        TiffRationalArrayValue prop = new TiffRationalArrayValue(tag);
        prop.setValues(value);
        TagEntry.put(entries, prop, ifd);
    }

    protected final Rational getRational(int tag) {
        Rational p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, TiffRationalArrayValue.class)) {
            TiffRationalArrayValue longValue = (TiffRationalArrayValue) value;
            if (longValue.getValues().length > 0) {
                p = longValue.getValues()[0];
            }
        }
        return p;
    }

    /**
     * Replaces any existing rational array for this tag with a single element, so getRationals
     * afterwards yields one value.
     */
    protected final void setRational(int tag, Rational value, int ifd) {
        TiffRationalArrayValue prop = new TiffRationalArrayValue(tag);
        prop.setValues(new Rational[]{value});
        TagEntry.put(entries, prop, ifd);
    }

    protected final String getString(int tag) {
        String p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, StringValue.class)) {
            StringValue stringValue = (StringValue) value;
            p = stringValue.getText();
        }
        return p;
    }

    protected final void setString(int tag, String text, int ifd) {
        StringValue asciiValue = new StringValue(tag);
        asciiValue.setText(text);
        TagEntry.put(entries, asciiValue, ifd);
    }

    protected final byte[] getBytes(int tag) {
        byte[] p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, ByteArrayTag.class)) {
            ByteArrayTag byteValue = (ByteArrayTag) value;
            p = byteValue.getValues();
        }
        return p;
    }

    protected final void setBytes(int tag, byte[] value, int ifd) {
        ByteArrayTag prop = new ByteArrayTag(tag);
        prop.setValues(value);
        TagEntry.put(entries, prop, ifd);
    }

    /**
     * Uses the same UShortArrayTag class as getInts and setInts, so after setInts(tag, {7, 9})
     * this returns 7.
     */
    protected final int getInt(int tag, int defaultValue) {
        int p = defaultValue;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, UShortArrayTag.class)) {
            UShortArrayTag intValue = (UShortArrayTag) value;
            if (intValue.getValues().length > 0) {
                p = intValue.getValues()[0];
            }
        }
        return p;
    }

    protected final void setInt(int tag, int p, int ifd) {
        UShortArrayTag prop = new UShortArrayTag(tag);
        prop.setValues(new int[]{p});
        TagEntry.put(entries, prop, ifd);
    }

    protected final int[] getInts(int tag) {
        int[] p = null;
        TiffDataType2 value = this.getTag(tag);
        if (TypeHelper.is(value, UShortArrayTag.class)) {
            UShortArrayTag intValue = (UShortArrayTag) value;
            p = intValue.getValues();
        }
        return p;
    }

    protected final void setInts(int tag, int[] value, int ifd) {
        UShortArrayTag prop = new UShortArrayTag(tag);
        prop.setValues(value);
        TagEntry.put(entries, prop, ifd);
    }

    /**
     * Base lookup for all typed getters; returns null when the id is not stored.
     */
    protected final TiffDataType2 getTag(int tag) {
        TiffDataType2 p = null;
        if (entries.containsKey(tag)) {
            p = entries.item(tag).getTag();
        }
        return p;
    }

    /**
     * Goes through the same IFD resolution as the typed setters; a null tag throws
     * ArgumentNullException2.
     */
    protected final void addTag(TiffDataType2 tag, int ifd) {
        TagEntry.put(entries, tag, ifd);
    }

}
