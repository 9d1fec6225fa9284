/*
 * Holds EXIF/TIFF tags keyed by numeric tag id, and records with each tag the IFD number it
 * belongs to, in one GroupList that every method shares. Each typed setter wraps a value or array
 * in the matching tag value class and passes it to TagEntry.store. Each typed getter fetches the
 * tag through getItem and reads it only when it is of the expected value class. getItems and
 * setItems move whole arrays of tags out of and into the list, filtered or assigned by IFD.
 * Lookups use the tag id alone, so the IFD is data on the entry and not part of the key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagmaps.TagIfdMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.IntRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.TiffByteTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.RationalArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ShortArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.UnsignedLongArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.SignedRationalArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.ByteArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.StringValue;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

import java.util.Iterator;

public class ExifTagCache
{
    /**
     * Maps a tag id to its TagEntry; get(tagId) returns one entry, which holds both the tag and
     * its IFD.
     */
    private final GroupList<TagEntry> entries = new GroupList<TagEntry>();

    protected boolean containsId(int tagId)
    {
        return this.entries.containsKey(tagId);
    }

    protected void removeItem(int tagId)
    {
        // The containsKey guard turns removal of an id that was never stored into a silent no-op.
        if (this.entries.containsKey(tagId))
            this.entries.removeKey(tagId);
    }

    // An ifd of -1 returns the tags of all IFDs.
    protected TiffTag[] getItems(int ifd)
    {
        ObjectList<TiffTag> result = new ObjectList<TiffTag>();

        Iterator<TagEntry> iterator = this.entries.getValues().iterator();
        try
        {
            while (iterator.hasNext())
            {
                TagEntry i = iterator.next();
                // With ifd 2, only entries stored with IFD 2 are copied; with -1 the first test
                // passes for every entry.
                if (ifd == -1 || i.getIfd() == ifd)
                    result.addItem(i.getEntry());
            }
        }
        finally
        {
            // Disposes the iterator only when it implements Disposable, so plain iterators are
            // left as they are.
            if (TypeHelper.castAs(iterator, Disposable.class) != null)
                ((Disposable) iterator).dispose();
        }

        // When nothing matches, the result is an empty array rather than null.
        return result.toArray(new TiffTag[0]);
    }

    protected void setItems(int ifd, TiffTag[] value)
    {
        // An IFD of -1 first empties the cache, so setItems(-1, tags) replaces the whole set; any
        // other IFD merges into the existing entries and keeps tags that are not in the array,
        // even those in the same IFD.
        if (ifd == -1)
        {
            this.entries.clear();
        }

        // A null array together with -1 just leaves the cache empty.
        if (value != null)
        {
            for (final TiffTag entry : value)
            {
                // Passes ifd on as given, so -1 makes store resolve each tag's IFD; after the
                // clear, a repeated id later in the array keeps the IFD chosen for its earlier
                // copy. A null element makes store throw after the earlier elements are already
                // stored.
                TagEntry.store(this.entries, entry, ifd);
            }
        }
    }

    protected long getLong(int tagId, long defaultValue)
    {
        long result = defaultValue;
        TiffTag tag = this.getItem(tagId);
        // Yields defaultValue when the stored tag is not an UnsignedLongArrayValue or its array is
        // empty; otherwise it yields only element 0.
        if (TypeHelper.isOfType(tag, UnsignedLongArrayValue.class))
        {
            UnsignedLongArrayValue uLongArray = (UnsignedLongArrayValue) tag;
            if (uLongArray.getValues().length > 0)
            {
                result = uLongArray.getValues()[0];
            }
        }

        return result;
    }

    protected void setLong(int tagId, long value, int ifd)
    {
        UnsignedLongArrayValue tag = new UnsignedLongArrayValue(tagId);
        // Wraps the value in a one-element array, which is the index 0 that getLong reads back.
        tag.setValues(new long[] { value });
        TagEntry.store(this.entries, tag, ifd);
    }

    protected byte[] getBytes(int tagId)
    {
        // Stays null and is returned when the tag is not a ByteArrayValue.
        byte[] bytes = null;

        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, ByteArrayValue.class))
        {
            return ((ByteArrayValue) tag).getValues();
        }

        return bytes;
    }

    protected void setBytes(int tagId, byte[] value, int ifd)
    {
        ByteArrayValue tag = new ByteArrayValue(tagId);
        tag.setValues(value);
        TagEntry.store(this.entries, tag, ifd);
    }

    protected IntRational getRational(int tagId)
    {
        IntRational result = null;
        TiffTag tag = this.getItem(tagId);
        // Works like getLong, but null stands in for a missing default.
        if (TypeHelper.isOfType(tag, RationalArrayValue.class))
        {
            RationalArrayValue rationalArray = (RationalArrayValue) tag;
            if (rationalArray.getValues().length > 0)
            {
                result = rationalArray.getValues()[0];
            }
        }

        return result;
    }

    protected void setRational(int tagId, IntRational value, int ifd)
    {
        RationalArrayValue tag = new RationalArrayValue(tagId);
        tag.setValues(new IntRational[] { value });
        TagEntry.store(this.entries, tag, ifd);
    }

    protected LongRational[] getSignedRationals(int tagId)
    {
        LongRational[] result = null;
        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, SignedRationalArrayValue.class))
        {
            // Returns the whole array, including an empty one, whereas getSignedRational takes
            // element 0 and gives null on empty.
            result = ((SignedRationalArrayValue) tag).getValues();
        }

        return result;
    }

    protected void setSignedRationals(int tagId, LongRational[] value, int ifd)
    {
        SignedRationalArrayValue tag = new SignedRationalArrayValue(tagId);
        tag.setValues(value);
        TagEntry.store(this.entries, tag, ifd);
    }

    protected LongRational getSignedRational(int tagId)
    {
        LongRational result = null;
        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, SignedRationalArrayValue.class))
        {
            SignedRationalArrayValue signedRationalArray = (SignedRationalArrayValue) tag;
            if (signedRationalArray.getValues().length > 0)
            {
                result = signedRationalArray.getValues()[0];
            }
        }

        return result;
    }

    protected void setSignedRational(int tagId, LongRational value, int ifd)
    {
        SignedRationalArrayValue tag = new SignedRationalArrayValue(tagId);
        tag.setValues(new LongRational[] { value });
        TagEntry.store(this.entries, tag, ifd);
    }

    protected String getString(int tagId)
    {
        String result = null;
        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, StringValue.class))
        {
            result = ((StringValue) tag).getText();
        }

        return result;
    }

    protected void setString(int tagId, String value, int ifd)
    {
        StringValue tag = new StringValue(tagId);
        tag.setText(value);
        TagEntry.store(this.entries, tag, ifd);
    }

    protected byte[] getRawData(int tagId)
    {
        byte[] result = null;
        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, TiffByteTag.class))
        {
            // getRawData reads the TiffByteTag data that setRawData writes, while getBytes and
            // setBytes use ByteArrayValue; keep each getter paired with its own setter.
            result = ((TiffByteTag) tag).getData();
        }

        return result;
    }

    protected void setRawData(int tagId, byte[] value, int ifd)
    {
        TiffByteTag tag = new TiffByteTag(tagId);
        tag.setData(value);
        TagEntry.store(this.entries, tag, ifd);
    }

    protected int getInt(int tagId, int defaultValue)
    {
        int result = defaultValue;
        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, ShortArrayValue.class))
        {
            ShortArrayValue shortArray = (ShortArrayValue) tag;
            if (shortArray.getValues().length > 0)
            {
                // ShortArrayValue holds int[], so the first value is returned as it is, with no
                // narrowing to short.
                result = shortArray.getValues()[0];
            }
        }

        return result;
    }

    protected void setInt(int tagId, int value, int ifd)
    {
        ShortArrayValue tag = new ShortArrayValue(tagId);
        tag.setValues(new int[] { value });
        TagEntry.store(this.entries, tag, ifd);
    }

    protected int[] getInts(int tagId)
    {
        int[] result = null;
        TiffTag tag = this.getItem(tagId);
        if (TypeHelper.isOfType(tag, ShortArrayValue.class))
        {
            // Returns the full int array; getInt reads only its first element.
            result = ((ShortArrayValue) tag).getValues();
        }

        return result;
    }

    protected void setInts(int tagId, int[] value, int ifd)
    {
        ShortArrayValue tag = new ShortArrayValue(tagId);
        tag.setValues(value);
        TagEntry.store(this.entries, tag, ifd);
    }

    protected TiffTag getItem(int tagId)
    {
        TiffTag result = null;
        // Returns null for an id that is not present; the entry's IFD is dropped here.
        if (this.entries.containsKey(tagId))
            result = this.entries.get(tagId).getEntry();
        return result;
    }

    protected void addItem(TiffTag tag, int ifd)
    {
        // Stores a tag the caller has already built, with the same IFD rules and null check as the
        // typed setters.
        TagEntry.store(this.entries, tag, ifd);
    }

    /**
     * Pairs one tag with its IFD number; both fields are set only inside store.
     */
    private static class TagEntry
    {
        private int ifd;
        private TiffTag entry;

        public int getIfd() {
            return this.ifd;
        }

        TiffTag getEntry() {
            return this.entry;
        }

        public Object getValue() {
            Object value = null;
            // store rejects null tags, so for stored entries this guard only matters for a
            // TagEntry built some other way.
            if (this.entry != null)
            {
                value = this.entry.getValue();
            }
            return value;
        }

        // An ifd of -1 keeps the IFD of an existing entry, else the tag's default IFD, else 0.
        public static void store(GroupList<TagEntry> cache, TiffTag value, int ifd)
        {
            if (value == null)
            {
                // Checked before value.getId(), which would otherwise fail with a
                // NullPointerException.
                throw new ArgumentNullException("value");
            }

            int tagId = value.getId();

            if (ifd == -1)
            {
                if (cache.containsKey(tagId))
                {
                    // Example: id 5 already stored with IFD 2, stored again with -1, stays in IFD
                    // 2.
                    ifd = cache.get(tagId).ifd;
                }
                else
                {
                    // For a new id, the TagIfdMap singleton supplies the IFD it knows for that
                    // tag, and 0 is used when it has none.
                    if (TagIfdMap.getInstance().containsTag(tagId))
                        ifd = TagIfdMap.getInstance().getIfd(tagId);
                    else
                        ifd = 0;
                }
            }

            // A new TagEntry is always built instead of changing the old one, and set stores it
            // under the tag's id.
            TagEntry entry = new TagEntry();
            entry.entry = value;
            entry.ifd = ifd;
            cache.set(value.getId(), entry);
        }

        @Override
        public String toString() {
            // Returns the tag's value cast to String through TypeHelper.castAs, passing through
            // getValue's null when there is no tag.
            return TypeHelper.castAs(this.getValue(), String.class);
        }
    }
}
