/*
 * Builds a TIFF image file directory and writes it to a ByteStream. The constructor drops any Exif
 * or GPS pointer entries, appends SubIfd entries built from the supplied child arrays, and sorts
 * the list by tag. write emits the entry count, then runs writeEntryData to write every entry with
 * a running value offset, then the next-IFD pointer, then seeks back and runs alignEntryData to
 * write each entry's data padded to 4 bytes. SubIfd repeats that same sequence one level down for
 * its children. writeHeader is separate and precedes the first directory.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.tiff.datatypes.UnsupportedValue;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.components.engine.imaging.internal.io.ByteStream;
import com.belvovio.signature.internal.components.engine.imaging.internal.io.StreamOptions;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TiffIfd {
    public static final int ENTRY_TYPE = 8;
    /**
     * Well-known TIFF tags whose value is the offset of the Exif and GPS sub-directories.
     */
    private static final int EXIF_IFD_TAG = 0x8769, GPS_IFD_TAG = 0x8825;
    private final GenericList<TiffDataType2> entries;

    public TiffIfd(TiffDataType2[] entries, TiffDataType2[] exifIfd, TiffDataType2[] gpsIfd) {
        this.entries = new GenericList<TiffDataType2>(DotNetArray.asList(entries));
        // Loops over the parameter array, not the list, so removing from the list cannot disturb
        // iteration; if no matching child array is supplied, the pointer tag is simply gone.
        for (TiffDataType2 tiffData : entries)
            if (TypeHelper.castToInt(Integer.valueOf(tiffData.getRawTag()), ENTRY_TYPE) == EXIF_IFD_TAG
                    || TypeHelper.castToInt(Integer.valueOf(tiffData.getRawTag()), ENTRY_TYPE) == GPS_IFD_TAG)
                this.entries.removeItem(tiffData);

        // A null or empty child array adds no SubIfd, so no empty sub-directory is written.
        if (exifIfd != null && exifIfd.length > 0) {
            this.entries.append(new SubIfd(exifIfd, TypeHelper.castToInt(Integer.valueOf(EXIF_IFD_TAG), 9)));
        }

        if (gpsIfd != null && gpsIfd.length > 0) {
            this.entries.append(new SubIfd(gpsIfd, TypeHelper.castToInt(Integer.valueOf(GPS_IFD_TAG), 9)));
        }

        // Entries must be sorted by tag in the IFD
        this.entries.sort2();
    }

    /**
     * Counts through TiffOptions2.countTags on an array snapshot of the current list, so it
     * reflects any earlier replaceEntries.
     */
    public int getEntryCount() {
        return TiffOptions2.countTags(entries.toArray(new TiffDataType2[0]));
    }

    /**
     * Writes the 8-byte TIFF header: a StreamOptions stream gets 0x4d4d, any other 0x4949; then
     * 42; then a pointer to the byte just after itself, e.g. starting at position 0 the position
     * is 4 before the pointer, so 8 is written.
     */
    public static void writeHeader(ByteStream input) {
        // Byte order mark
        int magic = 0x4949;
        if (TypeHelper.isInstance(input, StreamOptions.class))
            magic = 0x4d4d;

        input.writeInt16((short) magic);

        // TIFF version == 42
        input.writeInt16((short) 42);

        // Offset of the first IFD, right after this field
        input.writeUInt32(TypeHelper.castToLong(Long.valueOf(TypeHelper.castToLong(Long.valueOf(TypeHelper.castToLong(Long.valueOf(input.getPosition()),
                11)), 10) + 4L), 10));
    }


    /**
     * Each new entry replaces only the first existing entry with the same tag; a tag with no match
     * is ignored rather than added, so the sorted order is never disturbed, and with duplicate
     * tags in input the last one wins.
     */
    public void replaceEntries(TiffDataType2[] input) {
        // Replace entries with matching tag
        for (TiffDataType2 newEntry : input) {
            for (int j = 0; j < entries.size(); j++) {
                if (TypeHelper.castToInt(Integer.valueOf(entries.getItem(j).getRawTag()), ENTRY_TYPE)
                        == TypeHelper.castToInt(Integer.valueOf(newEntry.getRawTag()), ENTRY_TYPE)) {
                    entries.setItem(j, newEntry);
                    break;
                }
            }
        }
    }


    /**
     * Table size only, e.g. 10 entries give 10 * 12 + 2 + 4 = 126 bytes; value data outside the
     * entries is not included.
     */
    public long getIfdSize() {
        return TypeHelper.castToLong(getEntryCount() * 12 /* Tag entry size */ + 2 /*IFD entry count*/ + 4L /* IFD trailer*/, 11);
    }

    public void write(ByteStream input, long ifdOffset, boolean stripDangling) {
        // Rounds the offset up to a multiple of 4, e.g. 10 gives padding 2 and offset 12, while 8
        // gives padding 4, which the next check leaves unchanged; only the local value moves, not
        // the stream.
        long ifdPadding = 4L - TypeHelper.castToLong(TypeHelper.castToLong(ifdOffset, 10) % 4L, 10);

        // if we need to be aligned to the next word boundary, advance.
        if (TypeHelper.castToLong(Long.valueOf(ifdPadding), 10) != 4L) {
            ifdOffset = TypeHelper.castToLong(TypeHelper.castToLong(ifdOffset, 10) + TypeHelper.castToLong(ifdPadding, 10), 10);
        }

        // write the entry count
        input.writeUInt16(TypeHelper.castToInt(Integer.valueOf(getEntryCount()), 9));

        // now write each of the directory entries
        TiffDataType2[] entries_arr = entries.toArray(new TiffDataType2[0]);
        // The aligned offset is the first value offset handed to the entries; the return is the
        // offset just past all their data.
        long dataOffset = writeEntryData(input, entries_arr, ifdOffset);

        // With stripDangling the pointer is 0, which in TIFF means no directory follows; otherwise
        // it points past this directory's data.
        long offsetNext = stripDangling ? 0L : dataOffset;
        input.writeUInt32(offsetNext);

        // seek to the start of the entry data
        input.seek(TypeHelper.castToOffset(Long.valueOf(ifdOffset), 10), 0/*SeekOrigin.Begin*/);
        // Must run after the seek so each entry's data lands at the offset assigned to it by
        // writeEntryData.
        alignEntryData(input, entries_arr);
    }

    /**
     * The skip test matches alignEntryData's, so offsets are assigned to exactly the entries whose
     * data is later written, in the same order; e.g. start 200 with byte counts 6 and 8 gives 200,
     * then 206, and returns 214.
     */
    private static long writeEntryData(ByteStream input, TiffDataType2[] entries, long dataOffset) {
        for (TiffDataType2 e : entries) {
            if (e == null || !e.hasCount() || TypeHelper.isInstance(e, UnsupportedValue.class))
                continue;

            e.write(input, dataOffset);
            dataOffset = TypeHelper.castToLong(TypeHelper.castToLong(dataOffset, 10) + TypeHelper.castToLong(e.getByteCount2(), 10), 10);
        }
        return dataOffset;
    }

    private static void alignEntryData(ByteStream input, TiffDataType2[] entries) {
        for (TiffDataType2 e : entries) {
            if (e == null || !e.hasCount() || TypeHelper.isInstance(e, UnsupportedValue.class))
                continue;

            long readSize = e.readSize(input);
            // then pad the written data to a 4-byte boundary
            long streamPadding = 4L - TypeHelper.castToLong(TypeHelper.castToLong(readSize, 10) % 4L, 10);

            if (TypeHelper.castToLong(Long.valueOf(streamPadding), 10) != 4L) {
                input.write(new byte[(int) TypeHelper.castToLong(Long.valueOf(streamPadding), 10)]);
            }
        }
    }

    /**
     * Directory entry of type 4 with a count of 1 whose value is the offset of a nested directory
     * built from its child entries.
     */
    private static class SubIfd extends TiffDataType2 {
        private final TiffDataType2[] children;
        private final long totalLength;

        public SubIfd(TiffDataType2[] subIfdData, int tag) {
            super(tag);

            this.children = subIfdData;

            // 12 bytes per directory entry
            long total = TypeHelper.castToLong(12, 9)
                    * TypeHelper.castToLong(TypeHelper.castToLong(children.length, 9), 10);

            for (TiffDataType2 subIfdEntry : children) {
                total = TypeHelper.castToLong(TypeHelper.castToLong(total, 10) + TypeHelper.castToLong(subIfdEntry.getByteCount2(), 10), 10);
            }

            if (TypeHelper.castToLong(total, 10) > 0L) {
                // For alignment
                total = TypeHelper.castToLong(TypeHelper.castToLong(total, 10) + 6L, 10);
            }

            totalLength = total;
        }

        @Override
        public long getCount() {
            return 1L;
        }

        @Override
        public int getDataType() {
            return 4;
        }

        @Override
        public long getValueSize() {
            return totalLength;
        }

        /**
         * The value accessors, readValues and createEmpty all throw, so this entry can only be
         * written.
         */
        @Override
        public Object getValue() {
            throw new NotImplementedException2();
        }

        @Override
        public void setValue(Object value) {
            throw new NotImplementedException2();
        }

        /**
         * Writes child count, entries, a 32-bit zero, then padded values. Child data starts after
         * the table and that zero, e.g. position 100 with 3 children gives 100 + 36 + 4 = 140.
         */
        @Override
        public long readSize(ByteStream input) {
            // write the Length for SubIfdEntry
            input.writeUInt16(TypeHelper.castToInt(Integer.valueOf(children.length), 9));

            // Data of sub ifds starts after its entry table.
            long subIfdDataOffset = TypeHelper.castToLong(TypeHelper.castToLong(TypeHelper.castToLong(TypeHelper.castToLong(input.getPosition(),
                    11), 10)
                    + TypeHelper.castToLong(TypeHelper.castToLong(12, 9)
                    * TypeHelper.castToLong(TypeHelper.castToLong(children.length, 9), 10), 10), 10) + 4L, 10);
            // write the child entries
            writeEntryData(input, children, subIfdDataOffset);

            // zero after the entries
            input.writeUInt32(0);

            // write the child values, each padded to 4 bytes
            alignEntryData(input, children);

            // Pads with zeros when the reported byte count exceeds the length computed in the
            // constructor, so the stream advances by exactly the size the caller's offsets
            // assumed.
            long byteCount2 = getByteCount2();
            long extraBytes = TypeHelper.castToLong(TypeHelper.castToLong(byteCount2, 10) - TypeHelper.castToLong(totalLength, 10), 10);

            if (TypeHelper.castToLong(extraBytes, 10) > 0L) {
                // pad up to the byte count
                input.write(new byte[(int) TypeHelper.castToLong(Long.valueOf(extraBytes), 10)]);
            }

            return byteCount2;
        }

        @Override
        protected void readValues(ByteStream input, long valueOffset) {
            throw new NotImplementedException2();
        }

        @Override
        protected void writeValues(ByteStream input, long valueOffset) {
            // write the offset of the sub-IFD
            input.writeUInt32(valueOffset);
        }

        @Override
        protected TiffDataType2 createEmpty() {
            throw new NotImplementedException2();
        }
    }
}
