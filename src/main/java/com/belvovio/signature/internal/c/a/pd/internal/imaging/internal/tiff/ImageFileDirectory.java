/*
 * Builds one TIFF image file directory from tag arrays and serializes it, along with the file
 * header and nested EXIF and GPS sub-directories. The constructor strips incoming pointer and XMP
 * tags, re-adds EXIF and GPS pointers as SubIfdPointerTag entries that own their sub-tags, appends
 * the extras and sorts. write emits the entry count, each entry with its data offset and the
 * next-directory offset, then seeks back to write the out-of-line data. A pointer tag's
 * out-of-line data is a whole sub-directory written by the same two helpers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiffvalues.IgnoredTiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ImageFileDirectory {

    public static final int EXIF_IFD_POINTER = 34665;
    public static final int GPS_IFD_POINTER = 34853;
    public static final int XMP_TAG = 700;
    private static final int ICC_PROFILE_TAG = 34675;
    private final ObjectList<TiffTag> tags;

    public ImageFileDirectory(TiffTag[] tags, TiffTag[] exifTags, TiffTag[] gpsTags, TiffTag[] extraTags) {
        this(tags, exifTags, gpsTags, extraTags, false);
    }

    public ImageFileDirectory(TiffTag[] tags, TiffTag[] exifTags, TiffTag[] gpsTags, TiffTag[] extraTags, boolean removeIccProfile) {
        this.tags = new ObjectList<>(ArrayUtils.asList(tags));
        for (TiffTag tag : tags) {
            final int tagId = tag.getId() & 0xFFFF;
            // Incoming EXIF, GPS and XMP tags are always dropped, and the ICC profile tag only
            // when removeIccProfile is set. The loop walks the original array, so removing from
            // the list does not disturb it. Pointers are rebuilt below only from non-empty arrays.
            if (tagId == EXIF_IFD_POINTER ||
                tagId == GPS_IFD_POINTER ||
                    tagId == XMP_TAG || removeIccProfile && tagId == ICC_PROFILE_TAG) {
                this.tags.removeItem(tag);
            }
        }

        if (exifTags != null && exifTags.length > 0) {
            this.tags.addItem(new SubIfdPointerTag(exifTags, EXIF_IFD_POINTER));
        }

        if (gpsTags != null && gpsTags.length > 0) {
            this.tags.addItem(new SubIfdPointerTag(gpsTags, GPS_IFD_POINTER));
        }

        if (extraTags != null && extraTags.length > 0)
            for (TiffTag tag : extraTags) {
                this.tags.addItem(tag);
            }

        this.tags.sort();
    }

    public static void writeHeader(StreamWriter2 writer) {
        int magic = 0x4949/* II */;
        if (TypeHelper.is(writer, BigEndianWriter.class)) {
            magic = 0x4D4D/* MM */;
        }

        // Writes the byte-order mark, then 42, then the offset of the first directory. When
        // writing starts at 0, the position is 4 after these two shorts, so the offset written is
        // 8, right after the offset field itself.
        writer.writeShort((short) magic);
        writer.writeShort((short)42);

        writer.writeLong((writer.getPosition() + 4) & 0xFFFFFFFFL);
    }

    /**
     * Writes an entry for each valid, non-ignored tag, giving it the next free data offset and
     * advancing by its aligned data size. For example, starting from 200 with aligned sizes 8 and
     * 0, the entries get 200 and 208, and 208 is returned.
     */
    private static long writeTagValues(StreamWriter2 writer, TiffTag[] tags, long offsetFrom) {
        long nextOffset = offsetFrom;
        for (TiffTag entry : tags) {
            if (entry == null || !entry.isValid()) {
                continue;
            }

            if (TypeHelper.is(entry, IgnoredTiffTag.class)) {
                continue;
            }

            entry.writeTag(writer, nextOffset);
            nextOffset += entry.getAlignedDataSize() & 0xFFFFFFFFL;
        }

        return nextOffset;
    }

    /**
     * Must skip exactly the tags writeTagValues skips, in the same order, so each tag's data lands
     * at the offset its entry recorded.
     */
    private static void writeTagAdditionalData(StreamWriter2 writer, TiffTag[] tags) {
        for (TiffTag entry : tags) {
            if (entry == null || !entry.isValid()) {
                continue;
            }

            if (TypeHelper.is(entry, IgnoredTiffTag.class)) {
                continue;
            }

            long writtenBytesCount = entry.writeAdditionalData(writer);

            // Pads each tag's data to a multiple of 4: 5 bytes written gives 3 pad bytes, while 8
            // bytes gives 4, which is skipped.
            long padBytes = 4 - (writtenBytesCount % 4);
            if (padBytes != 4) {
                writer.write(new byte[(int) padBytes]);
            }
        }
    }

    public int getTagCount() {
        return TextElementEnumerator.countTags(this.tags.toArray(new TiffTag[0]));
    }

    /**
     * Only the first tag with the same 16-bit id is replaced. A new tag with no match is dropped.
     * No re-sort is needed because the id at that position is unchanged.
     */
    public void replaceTags(TiffTag[] tags) {
        for (TiffTag newTag : tags) {
            final int size = this.tags.size();
            for (int ii = 0; ii < size; ii++) {
                if ((this.tags.get_Item(ii).getId() & 0xFFFF) == (newTag.getId() & 0xFFFF)) {
                    this.tags.set_Item(ii, newTag);
                    break;
                }
            }
        }
    }

    /**
     * Example: 10 counted tags give 10*12+2+4 = 126 bytes.
     */
    public long getIfdByteSize() {
        // 12 bytes per entry, 2 for the entry count, 4 for the next IFD offset
        return getTagCount() * 12L + 2 + 4;
    }

    public void write(StreamWriter2 writer, long streamPos, boolean lastIfd) {
        long endPos = streamPos;
        long padBytes;
        // The start of out-of-line data is rounded up to a multiple of 4: 126 becomes 128.
        if ((padBytes = 4 - (endPos % 4)) != 4) {
            streamPos += padBytes;
        }

        writer.writeUShort(getTagCount() & 0xFFFF);

        TiffTag[] sortedArray = this.tags.toArray(new TiffTag[0]);
        endPos = writeTagValues(writer, sortedArray, streamPos);
        // The last directory ends the chain with 0. Otherwise the next directory is expected right
        // after this one's out-of-line data.
        writer.writeLong(lastIfd ? 0 : (endPos & 0xFFFFFFFFL));
        // The entries recorded offsets starting at streamPos, so the writer must move there before
        // writing the data.
        writer.setPosition(streamPos);
        writeTagAdditionalData(writer, sortedArray);
    }

    /**
     * Entry for the EXIF or GPS pointer. Its value is the offset of a nested directory, and its
     * out-of-line data is that directory with its own tag data.
     */
    private static class SubIfdPointerTag extends TiffTag {
        private final TiffTag[] subTags;
        private final long dataSize;
        private long subTagCount;

        public SubIfdPointerTag(TiffTag[] tags, int tagId) {
            super(tagId);
            this.subTags = tags;
            long size = 0;
            for (TiffTag tag : this.subTags) {
                if (tag == null || !tag.isValid()) {
                    continue;
                }

                if (TypeHelper.is(tag, IgnoredTiffTag.class)) {
                    continue;
                }

                size = (size & 0xFFFFFFFFL) + (tag.getAlignedDataSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                subTagCount++;
            }

            // Adds 12 bytes per counted entry, with the sums kept as unsigned 32-bit values.
            // Sub-tags with aligned sizes 8 and 0 give 8 + 24 = 32, then 38 after the 6 below.
            size = (size & 0xFFFFFFFFL) + ((12 * (subTagCount & 0xFFFFFFFFL)) & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            if ((size & 0xFFFFFFFFL) > 0) {
                // The 6 covers the 2-byte entry count and the 4-byte zero written after the
                // entries. A directory with no valid tags takes no space.
                size = (size & 0xFFFFFFFFL) + 6 & 0xFFFFFFFFL;
            }

            dataSize = size;
        }

        @Override
        public long getCount() {
            return 1;
        }

        @Override
        public int getTagType() {
            // TIFF field type 4 is LONG. With a count of 1, the entry holds the sub-directory
            // offset itself.
            return 4;
        }

        @Override
        public long getDataSize() {
            return dataSize;
        }

        @Override
        public Object getValue() {
            throw new NotImplementedException();
        }

        @Override
        public void setValue(Object ignored) {
            throw new NotImplementedException();
        }

        @Override
        public long writeAdditionalData(StreamWriter2 writer) {
            writer.writeUShort((int) (subTagCount & 0xFFFFFFFFL));
            // Nested data starts after the count, the entries and the 4-byte zero.
            long startOffset = writer.getPosition() + ((12 * (subTagCount & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + 4;
            writeTagValues(writer, subTags, startOffset);
            writer.writeLong(0);
            writeTagAdditionalData(writer, subTags);

            // Pads from the exact size up to the aligned size and returns the aligned size, so the
            // caller pads from that figure.
            long size = (getAlignedDataSize() & 0xFFFFFFFFL) - (dataSize & 0xFFFFFFFFL);
            if (size > 0) {
                writer.write(new byte[(int) size]);
            }

            return (getAlignedDataSize() & 0xFFFFFFFFL);
        }

        @Override
        protected void readData(StreamReader2 reader, long offset, long bytesCount) {
            throw new NotImplementedException();
        }

        @Override
        protected void writeTagValueOrOffset(StreamWriter2 writer, long offsetFrom) {
            writer.writeLong(offsetFrom & 0xFFFFFFFFL);
        }

        @Override
        protected TiffTag createInstance() {
            throw new NotImplementedException();
        }
    }
}
