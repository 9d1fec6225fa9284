/*
 * Collects the tags of one TIFF image file directory and writes them as an entry table, a
 * next-directory offset and then the values that do not fit in an entry. The constructor pulls
 * Exif, GPS, XMP and optionally ICC tags out of the main list, re-adds Exif and GPS as nested
 * directories through TiffSubIfdData, appends resource tags and sorts. writeTo and TiffSubIfdData
 * share two static helpers. writeTagEntries gives each entry a value offset, and writeOverflowData
 * then writes the values in the same order, so both must skip the same non-writable tags.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamWriter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.layout.TiffLayout;
import com.belvovio.signature.internal.c.a.i.internal.layout.TiffLayoutSource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class TiffIfdWriter
{

    private final List<TiffDataType> tags;

    public TiffIfdWriter(TiffDataType[] ifdTags, TiffDataType[] exifTags, TiffDataType[] gpsTags,
                         TiffDataType[] resourcesTags){
        this(ifdTags, exifTags, gpsTags, resourcesTags, false);
    }

    public TiffIfdWriter(TiffDataType[] ifdTags, TiffDataType[] exifTags, TiffDataType[] gpsTags,
                         TiffDataType[] resourcesTags, boolean skipICC){
        // The loop iterates the array, not the list, so removing list items does not disturb it.
        this.tags = new List<TiffDataType>(BaseArray.<TiffDataType>wrapArray(ifdTags));
        for (TiffDataType ifdTag : ifdTags){
            int tag = ifdTag.getId() & 0xFFFF;
            if (tag == 34665 ||
                    tag == 34853 ||
                    tag == 700 ||
                    (skipICC && tag == 34675)){
                this.tags.removeItem(ifdTag);
            }
        }
        // A null or empty group adds no pseudo-tag, so a directory without Exif data gets no Exif
        // pointer.
        if (exifTags != null && exifTags.length > 0){
            this.tags.addItem(new TiffSubIfdData(exifTags, 34665));
        }
        if (gpsTags != null && gpsTags.length > 0){
            this.tags.addItem(new TiffSubIfdData(gpsTags, 34853));
        }
        if (resourcesTags != null && resourcesTags.length > 0){
            for (TiffDataType tag : resourcesTags){
                this.tags.addItem(tag);
            }
        }
        this.tags.sort();
    }

    private static final int EXIF_IFD_TAG = 34665;

    private static final int GPS_IFD_TAG = 34853;

    private static final int XMP_TAG = 700;

    private static final int ICC_PROFILE_TAG = 34675;

    /**
     * Each writable tag's entry points at the running offset, which then grows by that tag's data
     * size rounded to the writer's alignment. The result is the first offset after all values.
     * Non-writable tags get neither an entry nor space.
     */
    private static long writeTagEntries(TiffStreamWriter writer, TiffDataType[] tags, long offset){
        for (TiffDataType tag : tags){
            if (TiffDataType.isWritable(tag)){
                tag.writeTag(writer, offset);
                offset += tag.getAlignedDataSize(new TiffLayout(writer).getAlignment());
            }
        }
        return offset;
    }

    /**
     * After a tag reports more than zero bytes written, writeDataSize is called with that tag's
     * data size.
     */
    private static void writeOverflowData(TiffStreamWriter writer, TiffDataType[] tags){
        for (TiffDataType tag : tags){
            if (TiffDataType.isWritable(tag)){
                if (tag.writeAdditionalData(writer) > 0L){
                    TiffDataType.writeDataSize(writer, tag.getDataSize());
                }
            }
        }
    }

    public int getTagCount(){
        return TiffDataType.countTags(this.tags);
    }

    /**
     * Each incoming tag replaces the first stored tag with the same id. Incoming tags without a
     * match are dropped rather than added, so the count and order do not change.
     */
    public void replaceTags(List<TiffDataType> tags){
        int tagCount = this.tags.size();
        for (TiffDataType tag : tags){
            int tagId = tag.getId();
            for (int k = 0; k < tagCount; k++){
                if (this.tags.get_Item(k).getId() == tagId){
                    this.tags.set_Item(k, tag);
                    break;
                }
            }
        }
    }

    /**
     * Tag count times entry size, plus header size, plus alignment, with each layout byte read
     * unsigned. For example, 10 tags with a 12-byte entry, a 2-byte header and alignment 4 give
     * 120 + 2 + 4 = 126.
     */
    public final long computeOffset(TiffLayoutSource writer){
        int dataSize = getTagCount();
        TiffLayout layout = new TiffLayout(writer);
        return dataSize * (layout.getEntrySize() & 0xFFL) + (layout.getHeaderSize() & 0xFFL) +
                (layout.getAlignment() & 0xFFL);
    }

    public void writeTo(TiffStreamWriter writer, long offset, boolean lastEntry){
        byte alignment = new TiffLayout(writer).getAlignment();
        // Rounds offset up to a multiple of the alignment. With alignment 4, offset 10 gives mod 2
        // and becomes 12, while offset 12 gives mod 4 and stays 12. The alignment must be
        // non-zero.
        long mod = (alignment & 0xFF) - offset % (alignment & 0xFF);
        if (mod != (alignment & 0xFF)){
            offset += mod;
        }
        writer.writeUShortFromLong(getTagCount() & 0xFFFFFFFFL);

        TiffDataType[] tagArray = this.tags.toArray(new TiffDataType[0]);

        // Entries go at the writer's current position, and their values are given offsets starting
        // at the aligned offset.
        long tagValueOffset = writeTagEntries(writer, tagArray, offset);
        // The last directory ends the chain with 0. Any other directory points its next offset at
        // the first byte after its values.
        writer.writeOffset(lastEntry ? 0 : tagValueOffset);
        // Values start at the same aligned offset that writeTagEntries used, so the offsets stored
        // in the entries match.
        writer.setPosition(offset);
        writeOverflowData(writer, tagArray);
        if (getTagCount() == 0) return;
        writer.padStream();
    }

    /**
     * A pseudo-tag whose value is a whole nested directory. It can only be written, so the value
     * and read methods throw NotImplementedException.
     */
    private static class TiffSubIfdData extends TiffDataType
    {

        private final TiffDataType[] subTags;

        private long count;

        private final long dataSize;

        public TiffSubIfdData(TiffDataType[] subTags, int tagId){
            super(tagId);
            this.subTags = subTags;
            long dataSize = 0;
            for (TiffDataType tag : this.subTags){
                if (TiffDataType.isWritable(tag)){
                    // Each size counts only writable sub-tags at alignment 4, with 12 bytes per
                    // entry, plus 6 when the total is non-zero. Two tags with aligned sizes 0 and
                    // 8 give 8 + 24 + 6 = 38.
                    long alignment = 4;
                    dataSize += (tag.getAlignedDataSize((byte)alignment) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    ++this.count;
                }
            }
            dataSize += (12 * (this.count & 0xFFFFFFFFL) & 0xFFFFFFFFL);
            dataSize &= 0xFFFFFFFFL;
            if ((dataSize & 0xFFFFFFFFL) > 0){
                dataSize = (dataSize & 0xFFFFFFFFL) + 6;
                dataSize &= 0xFFFFFFFFL;
            }
            this.dataSize = dataSize;
        }

        /**
         * The entry always holds one item of tag type 4, the offset of the nested directory.
         */
        @Override
        public long getCount(){
            return 1;
        }

        @Override
        public long getDataSize(){
            return this.dataSize;
        }

        @Override
        public int getTagType(){
            return 4;
        }

        @Override
        public long getAdditionalDataSize(byte alignment){
            return this.dataSize;
        }

        @Override
        public Object getValue(){
            throw new NotImplementedException();
        }

        @Override
        public void setValue(Object value){
            throw new NotImplementedException();
        }

        @Override
        public long writeAdditionalData(TiffStreamWriter writer){
            // Lays out the nested directory the same way as writeTo: count, entries, a zero next
            // offset, then overflow values.
            writer.writeUShortFromLong(this.count);
            TiffLayout layout = new TiffLayout(writer);
            // The values follow the count field, all entries and the next-IFD offset.
            long tagValueOffset = writer.getPosition() + ((layout.getEntrySize() & 0xFF) * (this.count & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (layout.getAlignment() & 0xFF);
            TiffIfdWriter.writeTagEntries(writer, this.subTags, tagValueOffset);
            writer.writeOffset(0);
            TiffIfdWriter.writeOverflowData(writer, this.subTags);
            // Skips the gap between the aligned size and dataSize, so the skipped bytes make up
            // the aligned size returned to the caller's offset loop.
            long alignedDataSize = getAlignedDataSize(layout.getAlignment());
            long mod = alignedDataSize - (this.dataSize & 0xFFFFFFFFL);
            if (mod > 0L){
                writer.setPosition(writer.getPosition() + mod);
            }
            return alignedDataSize;
        }

        @Override
        protected void readData(TiffStreamReader streamReader, long offset, long dataSize){
            throw new NotImplementedException();
        }

        @Override
        protected void writeTagValueOrOffset(TiffStreamWriter writer, long tagValueOffset){
            // The entry always holds the 32-bit offset of the nested directory, never an inline
            // value.
            long tagValueOrOffset = tagValueOffset & 0xFFFFFFFFL;
            writer.writeOffset(tagValueOrOffset);
        }

        @Override
        protected TiffDataType createInstance(){
            throw new NotImplementedException();
        }
    }
}
