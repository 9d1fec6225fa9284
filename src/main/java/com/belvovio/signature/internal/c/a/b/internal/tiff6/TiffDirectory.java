/*
 * Builds one TIFF image file directory for writing. The constructor copies the given entries and
 * drops any EXIF, GPS or XMP pointer entries. It then appends the EXIF and GPS lists as nested
 * sub-directory entries, adds any extra entries and sorts the result. write emits the entry count,
 * the records with their value offsets and the next-directory pointer, then seeks back to write
 * the value bytes with 4-byte padding. writeHeader produces the 8-byte file header that precedes
 * the first directory.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.imaging.shared.core.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.shared.core.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.shared.core.internal.io.TiffRasterWriter;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UndefinedTag;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.ElementCounter;

public class TiffDirectory {

    /**
     * The TIFF tag offset size.
     */
    public static final int OFFSET_SIZE = 8;

    /**
     * By the TIFF and EXIF standards, 34665 and 34853 tag the EXIF and GPS sub-directory pointers
     * and 700 tags the XMP packet.
     */
    private static final int EXIF_IFD_TAG = 34665;
    private static final int GPS_IFD_TAG = 34853;
    private static final int XMP_TAG = 700;

    private final GenericList<TiffDataType2> entries;

    public TiffDirectory(TiffDataType2[] entries, TiffDataType2[] exifData, TiffDataType2[] gpsData, TiffDataType2[] unknownData) {
        this.entries = new GenericList<TiffDataType2>(DotNetArray.copyOf(entries));


        // The loop walks the caller's array rather than the list it removes from, so removals do
        // not disturb it. Masking to 16 bits compares tags as unsigned, which matters because
        // 34665 and 34853 exceed the signed short range. An XMP entry dropped here comes back only
        // if it is passed in unknownData.
        for (TiffDataType2 entry : entries) {
            if ((entry.getTag() & 0xFFFF) == EXIF_IFD_TAG
                    || (entry.getTag() & 0xFFFF) == GPS_IFD_TAG
                    || (entry.getTag() & 0xFFFF) == XMP_TAG) {
                this.entries.removeItem(entry);
            }
        }

        // A null or empty array adds no pointer entry for that tag.
        if (exifData != null && exifData.length > 0) {
            this.entries.append(new SubDirectoryEntry(exifData, EXIF_IFD_TAG));
        }

        if (gpsData != null && gpsData.length > 0) {
            this.entries.append(new SubDirectoryEntry(gpsData, GPS_IFD_TAG));
        }

        if (unknownData != null && unknownData.length > 0) {
            for (TiffDataType2 entry : unknownData) {
                this.entries.append(entry);
            }
        }

        this.entries.sort2();
    }

    /**
     * This value is both the entry count written by write and the record count in
     * getDirectorySize, so the two agree.
     */
    public final int getBufferSize() {
        return ElementCounter.countRenderable(this.entries.toArray(new TiffDataType2[0]));
    }

    /**
     * Writes the file header to the file.
     */
    public static void writeHeader(DataWriter writer) {
        // "II" byte order mark
        int byteOrder = 18761;
        if (TypeHelper.isInstanceOf(writer, TiffRasterWriter.class)) {
            // "MM" byte order mark
            byteOrder = 19789;
        }
        writer.writeShort((short) byteOrder);
        writer.writeShort((short) 42);
        // The first directory offset points just past this 4-byte field. With the header starting
        // at 0, position is 4 here, so 8 is written.
        writer.writeUnsignedInt(writer.position() + 4 & 0xFFFFFFFFL);
    }

    /**
     * Each replacement overwrites only the first entry with the same tag, and a tag that is not
     * present is ignored. Unlike the constructor, this compares raw tags without masking.
     */
    public final void replaceEntries(TiffDataType2[] entries) {
        for (TiffDataType2 entry : entries) {
            for (int i = 0; i < this.entries.size(); i++) {
                if (this.entries.getItem(i).getTag() == entry.getTag()) {
                    this.entries.setItem(i, entry);
                    break;
                }
            }
        }
    }

    public final long getDirectorySize() {
        // The size is 2 count bytes, 12 bytes per record and a 4-byte next-directory offset, so 10
        // entries give 126.
        return getBufferSize() * 12L + 2 + OFFSET_SIZE / 2;
    }

    /**
     * Writes the entry count, the entry values and the next directory offset to the file.
     */
    public final void write(DataWriter writer, long offset, boolean lastDirectory) {
        // This rounds the value area start up to a multiple of 4. 126 gives padding 2 and offset
        // 128, while 128 gives padding 4, which is skipped.
        long padding = 4 - offset % 4;
        if (padding != 4) {
            offset += padding;
        }

        writer.writeUnsignedShort(getBufferSize() & 0xFFFF);
        TiffDataType2[] entries = this.entries.toArray(new TiffDataType2[0]);
        // writeValueData writes each record with the offset its value will take and returns the
        // end of the value area. That end becomes the next directory offset unless this is the
        // last directory, where 0 ends the chain.
        long valueEnd = writeValueData(writer, entries, offset);
        // next IFD offset
        writer.writeUnsignedInt(lastDirectory ? 0 : valueEnd & 0xFFFFFFFFL);

        // The records go first; seeking back to the aligned offset then writes the value bytes in
        // the same entry order, matching the offsets assigned above.
        writer.seek(offset);
        writePadding(writer, entries);
    }

    private static long writeValueData(DataWriter writer, TiffDataType2[] entries, long valueOffset) {
        for (TiffDataType2 entry : entries) {
            // Null entries, entries without values and UndefinedTag instances get no record. The
            // same filter is repeated in writePadding and SubDirectoryEntry, and the three must
            // match or counts and offsets drift apart.
            if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UndefinedTag.class)) {
                // entry value/offset
                entry.write(writer, valueOffset);
                valueOffset += (entry.getByteSize() & 0xFFFFFFFFL);
            }
        }

        return valueOffset;
    }

    private static void writePadding(DataWriter writer, TiffDataType2[] entries) {
        for (TiffDataType2 entry : entries) {
            if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UndefinedTag.class)) {
                // The value is written through measure, which returns its length, and zero bytes
                // then align the next value. A 6-byte value gets 2 padding bytes; an 8-byte value
                // gets none.
                long padding = 4 - (entry.measure(writer) % 4);
                if (padding != 4) {
                    writer.writeBytes(new byte[(int) padding]);
                }
            }
        }
    }
    /**
     * Stands in for a whole nested directory. The parent sees one LONG (type 4) value holding its
     * offset, while getDataLength reports the nested directory's full size.
     */
    private static class SubDirectoryEntry extends TiffDataType2 {
        private final TiffDataType2[] subEntries;

        private final long directorySize;
        private long count;

        public SubDirectoryEntry(TiffDataType2[] entries, int tag) {
            super(tag);
            subEntries = entries;
            long size = 0;
            for (TiffDataType2 entry : this.subEntries) {
                if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UndefinedTag.class)) {
                    // Sums value sizes and counts records with the same filter as writeValueData,
                    // wrapping as unsigned 32-bit.
                    size = (size & 0xFFFFFFFFL) + (entry.getByteSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    count++;
                }
            }

            // Records are 12 bytes each. For example, 2 entries with 6- and 10-byte values give 16
            // + 24 + 6 = 46.
            size = (size & 0xFFFFFFFFL) + (12 * (count & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // If every sub-entry is filtered out, size stays 0 and no count or offset bytes are
            // reserved.
            if ((size & 0xFFFFFFFFL) > 0) {
                // space for the count and the trailing next-directory offset
                size = (size & 0xFFFFFFFFL) + 2 + OFFSET_SIZE / 2 & 0xFFFFFFFFL;
            }

            directorySize = size;
        }

        @Override
        public long getCount() {
            return 1;
        }


        @Override
        public int getType() {
            return 4;
        }

        @Override
        public long getDataLength() {
            return directorySize;
        }

        @Override
        public Object getValue() {
            throw new NotImplementedException2();
        }

        @Override
        public void setValue(Object value) {
            throw new NotImplementedException2();
        }

        @Override
        public long measure(DataWriter writer) {
            // Writes the nested directory in place: the record count, then records pointing at
            // values placed after the trailing offset. A zero next-directory offset follows, so
            // nested directories are never chained, and the padded values come last.
            writer.writeUnsignedShort((int) (count & 0xFFFF));

            // Values start after the records and the 4-byte offset written after them.
            long valueOffset = writer.position() + (12 * (count & 0xFFFFFFFFL) & 0xFFFFFFFFL) + OFFSET_SIZE / 2;
            writeValueData(writer, subEntries, valueOffset);
            writer.writeUnsignedInt(0);
            writePadding(writer, subEntries);

            long size = getByteSize() & 0xFFFFFFFFL;
            // When getByteSize exceeds the computed size, zero bytes fill the gap so the written
            // length matches the returned size.
            long extra = size - (directorySize & 0xFFFFFFFFL);
            if (extra > 0) {
                writer.writeBytes(new byte[(int) extra]);
            }

            return size;
        }

        @Override
        protected void readValue(DataReader reader, long valueOffset, long entryCount) {
            throw new NotImplementedException2();
        }

        @Override
        protected void writeValue(DataWriter writer, long valueOffset) {
            // The record's value field holds the offset where measure later writes the nested
            // directory.
            writer.writeUnsignedInt(valueOffset & 0xFFFFFFFFL);
        }

        @Override
        protected TiffDataType2 newInstance() {
            throw new NotImplementedException2();
        }
    }
}
