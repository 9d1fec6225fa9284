package com.belvovio.signature.internal.exif;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.IntRational;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.tiff.datatypes.AsciiStringValue;
import com.belvovio.signature.internal.tiff.datatypes.SRationalArrayValue;
import com.belvovio.signature.internal.tiff.datatypes.TiffByteType2;
import com.belvovio.signature.internal.tiff.datatypes.TiffLongType2;
import com.belvovio.signature.internal.tiff.datatypes.TiffRationalType;
import com.belvovio.signature.internal.tiff.datatypes.TiffShortType2;
import com.belvovio.signature.internal.tiff.datatypes.UndefinedByteArrayValue;

import java.util.Iterator;

/**
 * Manages tags in IFD container
 *
 */
public class ExifTagStore {

    /// <summary>
    /// Tags
    /// </summary>
    private final com.belvovio.signature.internal.collections2.Dictionary2<Integer, TagEntry> tags;


    /// <summary>
    /// Initializes a new instance of the ExifTagStore class.
    /// </summary>
    public ExifTagStore() {
        // The store holds one entry per raw tag number, whatever its IFD. Storing a tag that
        // already exists under another IFD replaces it instead of adding a second copy.
        this.tags = new Dictionary2<Integer, TagEntry>();
    }

    /// <summary>
    /// Determines whether file contains the specified tag.
    /// </summary>
    protected boolean hasTag(int tag) {
        return tags.hasKey(tag);
    }

    /// <summary>
    /// Removes the specified tag.
    /// </summary>
    protected void removeTag(int tag) {
        // Removing a tag that is not present does nothing.
        if (tags.hasKey(tag)) {
            tags.removeKey(tag);
        }
    }

    /// <summary>
    /// Gets parsed tags of the specified IFD, or all tags if IFD -1 is specified.
    /// </summary>
    protected TiffDataType2[] getTags(int ifd) {
        // With IFD -1 every entry is returned; otherwise only entries whose IFD matches exactly.
        // An IFD with no tags yields an empty array, never null. The order follows the
        // dictionary's value enumeration.
        GenericList<TiffDataType2> lists = new GenericList<TiffDataType2>();
        Iterator<TagEntry> itor = tags.getValues().getEnumerator();

        try {
            while (itor.hasNext()) {
                TagEntry entry = itor.next();
                if ((ifd != -1) && (entry.getIfd() != ifd)) {
                    continue;
                }
                lists.append(entry.getTag());
            }
        } finally {
            // Release happens in finally, so the iterator is freed even if appending throws.
            // Iterators that are not Releasable need no release.
            if (TypeHelper.implementsType(itor, Releasable.class)) {
                ((Releasable)itor).release();
            }
        }

        return lists.toArray(new TiffDataType2[0]);
    }

    /// <summary>
    /// Sets collection of tags for the specified IFD. If IFD -1 is specified, it deletes collection and sets the new one.
    /// </summary>
    protected void setTags(int ifd, TiffDataType2[] value) {
        // With -1 all tags are dropped first, so putTag then places each new tag in its default
        // IFD or 0. With a specific IFD, existing tags stay; the given tags only add or replace by
        // number, which can move a tag out of another IFD.
        if (ifd == -1) // Clear All Tags
        {
            tags.clear();
        }

        // A null array leaves the store cleared (for -1) or unchanged. A null element makes putTag
        // throw partway through, keeping the tags put before it.
        if (value != null) {
            for (TiffDataType2 arg__1 : value) {
                TagEntry.putTag(tags, arg__1, ifd);
            }
        }
    }

    /// <summary>
    /// Gets the Long at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <param name="defValue">
    /// Default value to return
    /// </param>
    /// <returns>
    /// Long value if tag is found and available, defValue otherwise
    /// </returns>
    protected long getLong(int tag, long defValue) {
        long result = defValue;
        TiffDataType2 value = getTag(tag);
        // Only a LONG-typed tag is read. The same tag stored as SHORT, or a LONG with an empty
        // value list, returns defValue.
        if (TypeHelper.isInstanceOf(value, TiffLongType2.class)) {
            TiffLongType2 tiffLongType = (TiffLongType2) value;
            if (tiffLongType.getValues().length > 0) {
                result = tiffLongType.getValues()[0];
            }
        }

        return result;
    }

    /// <summary>
    /// Set Long tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// Long value to set
    /// </param>
    protected void setLong(int tag, long value, int ifd) {
        // Stores a one-element LONG value and replaces any existing entry for this tag, whatever
        // its type. An ifd of -1 keeps the tag's current IFD.
        TiffLongType2 tagValue = new TiffLongType2(tag);
        long[] arg__1 = {value};
        tagValue.setValues(arg__1);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Gets the byte[] at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <returns>
    /// byte[] value if tag is found and available, null otherwise
    /// </returns>
    protected byte[] getBytes4(int tag) {
        byte[] result;
        TiffDataType2 value = getTag(tag);
        if (TypeHelper.isInstanceOf(value, TiffByteType2.class)) {
            result = ((TiffByteType2) value).getValues();
        } else {
            result = null;
        }

        return result;
    }

    /// <summary>
    /// Set byte[] tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// byte[] value to set
    /// </param>
    protected void setBytes(int tag, byte[] value, int ifd) {
        TiffByteType2 tagValue = new TiffByteType2(tag);
        tagValue.setValues(value);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Gets the IntRational at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <returns>
    /// IntRational value if tag is found and available, null otherwise
    /// </returns>
    protected IntRational getSignedRational(int tag) {
        IntRational result = null;
        TiffDataType2 value = getTag(tag);
        // Only the signed rational type is read. An unsigned rational stored under the same tag
        // returns null.
        if (TypeHelper.isInstanceOf(value, SRationalArrayValue.class)) {
            SRationalArrayValue tiffIntRationalType = (SRationalArrayValue) value;
            if (tiffIntRationalType.getRationals().length > 0) {
                result = tiffIntRationalType.getRationals()[0];
            }
        }

        return result;
    }

    /// <summary>
    /// Set IntRational tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// IntRational value to set
    /// </param>
    protected void setSignedRational(int tag, IntRational value, int ifd) {
        SRationalArrayValue tagValue = new SRationalArrayValue(tag);
        IntRational[] arg__1 = {value};
        tagValue.setRationals(arg__1);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /**
     * Returns every rational of the tag; getRational below reads only element 0.
     */
    protected LongRational[] getRationals(int tag) {
        LongRational[] result = null;
        TiffDataType2 value = getTag(tag);
        if (TypeHelper.isInstanceOf(value, TiffRationalType.class)) {
            result = ((TiffRationalType) value).getValues();
        }

        return result;
    }

    /// <summary>
    /// Gets the LongRational at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <returns>
    /// LongRational value if tag is found and available, null otherwise
    /// </returns>
    protected LongRational getRational(int tag) {
        LongRational result = null;
        TiffDataType2 value = getTag(tag);
        if (TypeHelper.isInstanceOf(value, TiffRationalType.class)) {
            TiffRationalType tiffRationalType = (TiffRationalType) value;
            if (tiffRationalType.getValues().length > 0) {
                result = tiffRationalType.getValues()[0];
            }
        }

        return result;
    }

    /// <summary>
    /// Set LongRational tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// LongRational value to set
    /// </param>
    protected void setRational(int tag, LongRational value, int ifd) {
        TiffRationalType tagValue = new TiffRationalType(tag);
        LongRational[] arg__1 = {value};
        tagValue.setValues(arg__1);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Set LongRational[] tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// LongRational[] value to set
    /// </param>
    protected void setRationals(int tag, LongRational[] value, int ifd) {
        TiffRationalType tagValue = new TiffRationalType(tag);
        tagValue.setValues(value);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Gets the String at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <returns>
    /// String value if tag is found and available, null otherwise
    /// </returns>
    protected String getString2(int tag) {
        String result = null;
        TiffDataType2 value = getTag(tag);
        if (TypeHelper.isInstanceOf(value, AsciiStringValue.class)) {
            result = ((AsciiStringValue) value).getText();
        }

        return result;
    }

    /// <summary>
    /// Set String tag value
    /// </summary>
    protected void setString(int tag, String value, int ifd) {
        AsciiStringValue tagValue = new AsciiStringValue(tag);
        tagValue.setText(value);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    protected byte[] getUndefined(int tag) {
        byte[] result = null;
        TiffDataType2 value = getTag(tag);
        if (TypeHelper.isInstanceOf(value, UndefinedByteArrayValue.class)) {
            result = ((UndefinedByteArrayValue) value).getBytes();
        }

        return result;
    }

    /// <summary>
    /// Set Undefined tag value
    /// </summary>
    protected void setUndefined(int tag, byte[] value, int ifd) {
        UndefinedByteArrayValue tagValue = new UndefinedByteArrayValue(tag);
        tagValue.setBytes(value);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Gets the Int32 at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <param name="defValue">
    /// Default value to return
    /// </param>
    /// <returns>
    /// Int32 value if tag is found and available, defValue otherwise
    /// </returns>
    protected int getInt(int tag, int defValue) {
        int result = defValue;
        TiffDataType2 value = getTag(tag);
        // Int here maps to the TIFF SHORT type. A tag stored as LONG returns defValue, so such
        // tags must be read with getLong.
        if (TypeHelper.isInstanceOf(value, TiffShortType2.class)) {
            TiffShortType2 tiffIntType = (TiffShortType2) value;
            if (tiffIntType.getValues().length > 0) {
                result = tiffIntType.getValues()[0];
            }
        }

        return result;
    }

    /// <summary>
    /// Gets the Int32 array at specified tag
    /// </summary>
    /// <param name="tag">
    /// Tag to search
    /// </param>
    /// <returns>
    /// Int32 array if tag is found and available, null otherwise
    /// </returns>
    protected int[] getInts(int tag) {
        int[] result = null;
        TiffDataType2 value = getTag(tag);
        // Returns null rather than an empty array when the stored tag is not SHORT.
        if (TypeHelper.isInstanceOf(value, TiffShortType2.class)) {
            TiffShortType2 tiffIntType = (TiffShortType2) value;
            result = tiffIntType.getValues();
        }

        return result;
    }

    /// <summary>
    /// Set Int32 tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// Int32 value to set
    /// </param>
    protected void setInt(int tag, int value, int ifd) {
        TiffShortType2 tagValue = new TiffShortType2(tag);
        int[] arg__1 = {value};
        tagValue.setValues(arg__1);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Set Int32 array tag value
    /// </summary>
    /// <param name="tag">
    /// Tag
    /// </param>
    /// <param name="value">
    /// Int32 array to set
    /// </param>
    protected void setInts(int tag, int[] value, int ifd) {
        TiffShortType2 tagValue = new TiffShortType2(tag);
        tagValue.setValues(value);
        TagEntry.putTag(tags, tagValue, ifd);
    }

    /// <summary>
    /// Gets the tag with specified id.
    /// </summary>
    protected TiffDataType2 getTag(int tag) {
        TiffDataType2 value = null;
        // The hasKey check makes an absent tag yield null.
        if (tags.hasKey(tag)) {
            value = tags.getItem(tag).getTag();
        }

        return value;
    }

    /// <summary>
    /// Adds the specified tag.
    /// </summary>
    protected void addTag(TiffDataType2 value, int ifd) {
        TagEntry.putTag(tags, value, ifd);
    }

    /**
     * Pairs a parsed tag with the IFD it belongs to. putTag always builds a new entry, so an entry
     * is replaced whole rather than changed in place.
     */
    private static class TagEntry {
        private int ifd;

        public int getIfd() {
            return this.ifd;
        }

        private void setIfd(int value) {
            this.ifd = value;
        }

        private TiffDataType2 tag;

        public TiffDataType2 getTag() {
            return this.tag;
        }

        private void setTag(TiffDataType2 value) {
            this.tag = value;
        }

        public Object getValue() {
            Object result = null;
            // An entry without a tag reports a null value.
            if (this.getTag() != null) {
                result = this.getTag().getValue();
            }

            return result;
        }

        // An IFD of -1 keeps the tag's current IFD, else its default IFD, else IFD 0.
        public static void putTag(Dictionary2<Integer, TagEntry> tags, TiffDataType2 value, int ifd) {
            // The null check runs before anything changes, so a null tag leaves the store
            // untouched.
            if (value == null) {
                throw new ArgumentNullException2("value");
            }

            int tag = value.getRawTag();
            // The -1 IFD must be resolved before the new entry overwrites the old one; otherwise
            // the tag's current IFD would be lost.
            if (ifd == -1) {
                if (tags.hasKey(tag)) {
                    ifd = tags.getItem(tag).getIfd();
                } else if (CharUtils.defaultIfds.hasKey(tag)) {
                    ifd = CharUtils.defaultIfds.getItem(tag);
                } else {
                    ifd = 0;
                }
            }

            // A fresh entry replaces any previous one for this number, so a tag moved to another
            // IFD leaves no copy behind.
            TagEntry entry = new TagEntry();
            entry.setTag(value);
            entry.setIfd(ifd);
            tags.setItem(value.getRawTag(), entry);
        }

        @Override
        public String toString() {
            return TypeHelper.castTo(this.getValue(), String.class);
        }
    }
}
