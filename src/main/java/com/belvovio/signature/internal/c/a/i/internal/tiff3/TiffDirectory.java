/*
 * Lays out one TIFF image file directory and writes it to a BinaryStream. The constructor takes
 * the top-level entries plus optional Exif and GPS entry arrays. It replaces any existing pointer
 * entries with SubIfdEntry objects that carry the nested directories, then sorts the list. write
 * aligns the value area to 4 bytes and writes the count, the records and the next-directory
 * offset. It then seeks to the value area and walks the entries again through writePadding. A
 * SubIfdEntry repeats the same records-then-data pattern for its nested entries.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.tiff.tagvalues.UnknownValue;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.StreamArrayConverter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class TiffDirectory {

    /**
     * These are the TIFF/Exif tag numbers of the Exif and GPS sub-directory pointers; the
     * constructor manages entries with these tags itself.
     */
    private static final int EXIF_IFD_TAG = 34665;
    private static final int GPS_IFD_TAG = 34853;
    public static final int DEFAULT_SIZE = 8;
    private final List<TiffDataType2> entries;

    public TiffDirectory(TiffDataType2[] entries, TiffDataType2[] exifIfdEntries, TiffDataType2[] gpsIfdEntries) {
        this.entries = new List<TiffDataType2>(BaseArray.wrapArray(entries));
        TiffDataType2[] source = entries;
        int length = entries.length;

        int index;
        TiffDataType2 entry;
        for (index = 0; index < length; ++index) {
            entry = source[index];
            // Any caller-supplied pointer entry is removed, comparing the unsigned 16-bit view of
            // its tag. A pointer survives only if the matching array below is non-null and
            // non-empty.
            if (TypeHelper.castToUInt16(Integer.valueOf(entry.getTag()), 8) == EXIF_IFD_TAG || TypeHelper.castToUInt16(Integer.valueOf(entry.getTag()), 8) == GPS_IFD_TAG) {
                this.entries.removeItem(entry);
            }
        }

        if (exifIfdEntries != null && exifIfdEntries.length > 0) {
            this.entries.addItem(new TiffDirectory.SubIfdEntry(exifIfdEntries, TypeHelper.castToUInt16(Integer.valueOf(EXIF_IFD_TAG), 9)));
        }

        if (gpsIfdEntries != null && gpsIfdEntries.length > 0) {
            this.entries.addItem(new TiffDirectory.SubIfdEntry(gpsIfdEntries, TypeHelper.castToUInt16(Integer.valueOf(GPS_IFD_TAG), 9)));
        }

        this.entries.sort();
    }

    public int getEntryCount() {
        return TiffOptions2.countTags(this.entries.toArray(new TiffDataType2[0]));
    }

    public static void writeHeader(BinaryStream stream) {
        // byte order mark: "II" (0x4949), or "MM" (0x4D4D) for StreamArrayConverter
        int endian = 18761;
        if (TypeHelper.isInstanceOf(stream, StreamArrayConverter.class)) {
            endian = 19789;
        }

        stream.writeShort((short) endian);
        stream.writeShort((short) 42);
        // The offset is the current position plus 4, pointing just past this field. For a header
        // begun at 0, the position here is 4 and the value written is 8, so the first directory
        // follows the header directly.
        stream.writeLong(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(stream.getPosition()), 11)), 10) + 4L), 10));
    }

    /**
     * Each new entry replaces only the first existing entry with the same tag. New entries whose
     * tag is absent are ignored rather than added, so the list size never changes.
     */
    public void replaceEntries(TiffDataType2[] newEntries) {
        TiffDataType2[] source = newEntries;
        int length = newEntries.length;

        for (int index = 0; index < length; ++index) {
            TiffDataType2 entry = source[index];
            int count = this.entries.size();

            for (int i = 0; i < count; ++i) {
                if (this.entries.get_Item(i).getTag() == entry.getTag()) {
                    this.entries.set_Item(i, entry);
                    break;
                }
            }
        }

    }

    public long getSize() {
        // The size is 2 bytes of count, 12 per entry and 4 for the next-directory offset: 5
        // entries give 2 + 60 + 4 = 66.
        return getEntryCount() * 12 + 2 + 4L & 4294967295L;
    }

    public void write(BinaryStream stream, long offset, boolean lastDirectory) {
        // Rounds the offset up to a multiple of 4 before it becomes the start of the value area.
        // An offset of 70 has remainder 2, so padding is 2 and it becomes 72; at 72 the padding
        // comes out as 4 and the offset stays put.
        long padding = 4L - TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(offset), 10) % 4L), 10);
        if (TypeHelper.castToUInt32(Long.valueOf(padding), 10) != 4L) {
            offset = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(offset), 10) + TypeHelper.castToUInt32(Long.valueOf(padding), 10)), 10);
        }

        stream.writeShortAsInt(TypeHelper.castToUInt16(Integer.valueOf(this.getEntryCount()), 9));
        TiffDataType2[] entryArray = this.entries.toArray(new TiffDataType2[0]);
        // writeEntryValues returns the offset advanced by getValue() of each entry it wrote. That
        // total becomes the next directory's offset, or 0 for the last directory, which ends the
        // chain.
        long nextDirectoryOffset = writeEntryValues(stream, entryArray, offset);
        stream.writeLong(lastDirectory ? 0L : nextDirectoryOffset);
        // The records are written first, so every offset they hold is already fixed. The stream
        // then moves to the start of the value area and walks the same entries again, in the same
        // order.
        stream.seek(offset & 4294967295L, 0);
        writePadding(stream, entryArray);
    }

    /**
     * Skips null entries, entries without values and UnknownValue entries. Each remaining entry is
     * handed the running offset through writeTo, and the offset then grows by that entry's
     * getValue(), laying the data out back to back in array order.
     */
    private static long writeEntryValues(BinaryStream stream, TiffDataType2[] entries, long offset) {
        TiffDataType2[] source = entries;
        int length = entries.length;

        for (int index = 0; index < length; ++index) {
            TiffDataType2 entry = source[index];
            if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UnknownValue.class)) {
                entry.writeTo(stream, offset);
                offset = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(offset), 10) + TypeHelper.castToUInt32(Long.valueOf(entry.getValue()), 10)), 10);
            }
        }

        return offset;
    }

    /**
     * Uses exactly the same filter and order as writeEntryValues, so its walk matches the records
     * written there one for one.
     */
    private static void writePadding(BinaryStream stream, TiffDataType2[] entries) {
        TiffDataType2[] source = entries;
        int length = entries.length;

        for (int index = 0; index < length; ++index) {
            TiffDataType2 entry = source[index];
            if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UnknownValue.class)) {
                long dataOffset = entry.readOffset(stream);
                // Adds enough zero bytes to bring the value returned by readOffset up to a
                // multiple of 4: a return of 10 adds 2 bytes, and a return of 12 adds none.
                long padding = 4L - TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(dataOffset), 10) % 4L), 10);
                if (TypeHelper.castToUInt32(Long.valueOf(padding), 10) != 4L) {
                    stream.write(new byte[(int) TypeHelper.castToUInt32(Long.valueOf(padding), 10)]);
                }
            }
        }

    }

    /**
     * Appears in the parent directory as one entry of type 4, the TIFF LONG type, with count 1,
     * and describes a nested directory built from entries. It only supports writing; reading,
     * creating or setting its data throws NotImplementedException.
     */
    private static class SubIfdEntry extends TiffDataType2 {

        private final TiffDataType2[] entries;
        private final long dataSize;

        public SubIfdEntry(TiffDataType2[] entries, int tag) {
            super(tag);
            this.entries = entries;
            // 12 bytes per nested record plus each entry's value, plus 6 when the total is
            // nonzero. Three entries with values 0, 8 and 20 give 36 + 28 + 6 = 70.
            long size = TypeHelper.castToUInt32(Integer.valueOf(12), 9) * TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Integer.valueOf(this.entries.length), 9)), 10);
            TiffDataType2[] source = this.entries;
            int length = this.entries.length;

            for (int index = 0; index < length; ++index) {
                TiffDataType2 entry = source[index];
                size = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(size), 10) + TypeHelper.castToUInt32(Long.valueOf(entry.getValue()), 10)), 10);
            }

            // The 6 covers the nested directory's 2-byte count and the 4-byte zero next-offset
            // that readOffset writes; an empty array keeps the size at 0.
            if (TypeHelper.castToUInt32(Long.valueOf(size), 10) > 0L) {
                size = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(size), 10) + 6L), 10);
            }

            this.dataSize = size;
        }

        @Override
        public long getCount() {
            return 1L;
        }

        @Override
        public int getType() {
            return 4;
        }

        @Override
        public long getRawValue() {
            return this.dataSize;
        }

        @Override
        public Object getData() {
            throw new NotImplementedException();
        }

        @Override
        public void setValue(Object val) {
            throw new NotImplementedException();
        }

        /**
         * Called from the parent's writePadding once the stream sits in the value area, it writes
         * a complete nested directory. That is the count, the records, a 0 next-directory offset,
         * then the nested data with its own padding.
         */
        @Override
        public long readOffset(BinaryStream stream) {
            stream.writeShortAsInt(TypeHelper.castToUInt16(Integer.valueOf(this.entries.length), 9));
            // Data starts after the records and the 4-byte zero written below. At position 102
            // with 3 entries this is 102 + 36 + 4 = 142.
            long valueOffset = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(
                            TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(stream.getPosition()), 11)), 10)
                                    + TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Integer.valueOf(12), 9) * TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Integer.valueOf(entries.length), 9)), 10)), 10)),
                    10) + 4L), 10);
            TiffDirectory.writeEntryValues(stream, this.entries, valueOffset);
            stream.writeLong(0);
            TiffDirectory.writePadding(stream, this.entries);
            long nextOffset = this.getValue();
            // Any amount by which getValue() exceeds dataSize is filled with zero bytes.
            // nextOffset is returned so the parent's writePadding aligns from that value.
            long padding = TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToUInt32(Long.valueOf(nextOffset), 10) - TypeHelper.castToUInt32(Long.valueOf(this.dataSize), 10)), 10);
            if (TypeHelper.castToUInt32(Long.valueOf(padding), 10) > 0L) {
                stream.write(new byte[(int) TypeHelper.castToUInt32(Long.valueOf(padding), 10)]);
            }

            return nextOffset;
        }

        @Override
        protected void readData(BinaryStream stream, long offset) {
            throw new NotImplementedException();
        }

        /**
         * Writes the running offset from writeEntryValues as this entry's value, so the parent's
         * record holds the position set aside for the nested directory.
         */
        @Override
        protected void writeData(BinaryStream stream, long offset) {
            stream.writeLong(offset);
        }

        @Override
        protected TiffDataType2 createInstance() {
            throw new NotImplementedException();
        }
    }
}
