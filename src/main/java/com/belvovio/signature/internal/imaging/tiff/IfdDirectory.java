package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.core.platform.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.c.a.s.internal.binary.StreamBinaryWriter;
import com.belvovio.signature.internal.core.platform.runtime.ms.System.SystemArray;
import com.belvovio.signature.internal.jpeg.encoder2.EligibleItemCounter;
import com.belvovio.signature.internal.tiff.values2.UnknownValue;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents a directory of Image File Directory.
 */
public class IfdDirectory {
    private final List<TiffDataType2> entries;

    /**
     * Constructor.
     *
     * @param entries     Entries.
     * @param exifEntries Exif entries.
     * @param gpsEntries  GPS entries.
     * @param extraEntries Extra entries.
     */
    public IfdDirectory(TiffDataType2[] entries, TiffDataType2[] exifEntries, TiffDataType2[] gpsEntries, TiffDataType2[] extraEntries) {
        this.entries = new List<TiffDataType2>(SystemArray.wrap(entries));
        for (TiffDataType2 entry : entries) {
            // Tag codes are masked to 16 bits so they compare unsigned. The loop walks the passed
            // array, not the list, so removing from the list does not disturb it; no element may
            // be null.
            if ((entry.getTagCode() & 0xFFFF) == 34665 || (entry.getTagCode() & 0xFFFF) == 34853
                    || (entry.getTagCode() & 0xFFFF) == 700) {
                this.entries.removeItem(entry);
            }
        }
        if (exifEntries != null && exifEntries.length > 0) {
            this.entries.addItem(new SubIfdEntry(exifEntries, 34665));
        }
        if (gpsEntries != null && gpsEntries.length > 0) {
            this.entries.addItem(new SubIfdEntry(gpsEntries, 34853));
        }
        if (extraEntries != null && extraEntries.length > 0) {
            for (TiffDataType2 tiffDataType2 : extraEntries) {
                this.entries.addItem(tiffDataType2);
            }
        }
        // Sorting after all additions places the sub-IFD and extra entries among the others rather
        // than at the end.
        this.entries.sort();
    }

    /**
     * Gets count of entries which can be stored in a file.
     *
     * @return Count.
     */
    public final int getEntryCount() {
        return EligibleItemCounter.countEligibleItems(entries.toArray(new TiffDataType2[0]));
    }

    /**
     * Writes the header.
     *
     * @param writer Writer.
     */
    public static void writeHeader(ByteBufferWriter writer) {
        int byteOrder = 0x4949; // little endian
        // The byte-order mark follows the writer type; stream writers get big endian.
        if (TypeHelper.isInstanceOf(writer, StreamBinaryWriter.class)) {
            byteOrder = 0x4d4d; // big endian
        }

        // write tiff header
        writer.writeShort((short) byteOrder);
        writer.writeShort((short) 42); // tiff marker;
        // + binds tighter than &, so this is (position + 4) masked to 32 bits: the offset just
        // past this field, putting the first IFD right after the header. From position 0 it writes
        // 8.
        writer.writeUnsignedInt(writer.getPosition() + 4 & 0xffffffffL);
    }

    /**
     * Replaces entries.
     *
     * @param entries Entries.
     */
    public final void replaceEntries(TiffDataType2[] entries) {
        for (TiffDataType2 entry : entries) {
            for (int i = 0; i < this.entries.size(); i++) {
                // Only the first entry with the same tag code is replaced; entries whose tag is
                // absent are ignored, not added.
                if (this.entries.get_Item(i).getTagCode() == entry.getTagCode()) {
                    this.entries.set_Item(i, entry);
                    break;
                }
            }
        }
    }

    /**
     * Size of this directory.
     *
     * @return Size.
     */
    public final long getSize() {
        // Two-byte count, 12 bytes per entry, four-byte next-IFD offset: 10 entries give 2 + 120 +
        // 4 = 126.
        return 2 + getEntryCount() * 12L + 4;
    }

    /**
     * Writes this directory.
     *
     * @param writer     Writer.
     * @param directoryStart Directory start.
     * @param lastIfd    true if this is a last IFD.
     */
    public final void writeDirectory(ByteBufferWriter writer, long directoryStart, boolean lastIfd) {
        // Rounds directoryStart up to a multiple of 4: 13 becomes 16, 16 stays 16. Here
        // directoryStart is where value data begins, not the tag table.
        long padding = (4 - (directoryStart % 4));
        if (padding != 4) {
            directoryStart += padding;
        }

        // This count must equal the number of tags writeEntryData emits, which skips null, empty
        // and UnknownValue entries.
        writer.writeUnsignedShort(getEntryCount() & 0xffff);
        TiffDataType2[] entries = this.entries.toArray(new TiffDataType2[0]);
        // Each tag records its data offset, which then advances by the entry's size; the returned
        // end becomes the next-IFD offset unless this is the last IFD.
        long dataStart = writeEntryData(writer, entries, directoryStart);
        writer.writeUnsignedInt(lastIfd ? 0 : dataStart & 0xffffffffL);
        // write data to the end
        writer.setPosition(directoryStart);
        // Value data is written from the padded start, matching the offsets recorded in the tags.
        writePadding(writer, entries);
    }

    private static long writeEntryData(ByteBufferWriter writer, TiffDataType2[] entryArray, long dataStart) {
        for (TiffDataType2 entry : entryArray) {
            if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UnknownValue.class)) {
                entry.writeTag(writer, dataStart);
                dataStart += entry.getSize() & 0xffffffffL;
            }
        }
        return dataStart;
    }

    private static void writePadding(ByteBufferWriter writer, TiffDataType2[] entryArray) {
        for (TiffDataType2 entry : entryArray) {
            if (entry != null && entry.hasValues() && !TypeHelper.isInstanceOf(entry, UnknownValue.class)) {
                // Each entry's data is zero-padded to a 4-byte boundary: 6 bytes get 2 more, 8
                // bytes get none.
                long pad = 4 - (entry.writeData(writer) % 4);
                if (pad != 4) {
                    writer.writeBytes(new byte[(int) pad]);
                }
            }
        }
    }

    /**
     * This class inherits {@link TiffDataType2} and is used for writing TIFF sub IFD entries.
     */
    private static class SubIfdEntry extends TiffDataType2 {
        private final TiffDataType2[] children;
        private final long dataSize;
        private long entryCount;

        /**
         * Initializes a new instance of the {@link IfdDirectory.SubIfdEntry} class.
         *
         * @param children The children.
         * @param tagCode  Tag code.
         */
        public SubIfdEntry(TiffDataType2[] children, int tagCode) {
            super(tagCode);
            this.children = children;
            // get data size, kept within unsigned 32 bits
            long size = 0;
            for (TiffDataType2 child : this.children) {
                if (child != null && child.hasValues() && !TypeHelper.isInstanceOf(child, UnknownValue.class)) {
                    size = (size & 0xffffffffL) + (child.getSize() & 0xffffffffL) & 0xffffffffL;
                    entryCount++;
                }
            }
            // Adds 12 bytes per counted child tag: three 20-byte children give 60 + 36, plus 6 for
            // the count and the next field, 102.
            size = (size & 0xffffffffL) + (12L * (entryCount & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
            // sub ifds have only next field
            if ((size & 0xffffffffL) > 0) {
                size = (size & 0xffffffffL) + 6 & 0xffffffffL;
            }

            this.dataSize = size;
        }

        @Override
        public long getCount() {
            // One LONG value: the sub-IFD offset written by writeValue.
            return 1;
        }

        @Override
        public int getType() {
            return 4; // LONG
        }

        @Override
        public long getByteSize() {
            return dataSize;
        }

        @Override
        public Object getValue() {
            // Only writing is supported; reading, value access and cloning throw.
            throw new NotImplementedException();
        }

        @Override
        public void setValue(Object value) {
            throw new NotImplementedException();
        }

        @Override
        public long writeData(ByteBufferWriter writer) {
            // Children are laid out like a directory: count, 12-byte tags, then their data at
            // dataStart.
            writer.writeUnsignedShort((int) (entryCount & 0xffff));
            // short + 12 * entriesCount + next
            long dataStart = writer.getPosition() + (12L * (entryCount & 0xffffffffL) & 0xffffffffL) + 4;
            // next skip data
            writeEntryData(writer, children, dataStart);
            writer.writeUnsignedInt(0);
            writePadding(writer, children);
            // Zeros fill whatever getSize() reports beyond dataSize, so the bytes written reach
            // the returned size.
            long size = getSize() & 0xffffffffL;
            // write start data padding
            long pad = size - (dataSize & 0xffffffffL);
            if (pad > 0) {
                writer.writeBytes(new byte[(int) pad]);
            }
            return size;
        }

        @Override
        protected void readData(ByteBufferReader reader, long dataOffset, long order) {
            throw new NotImplementedException();
        }

        @Override
        protected void writeValue(ByteBufferWriter writer, long dataStart) {
            writer.writeUnsignedInt(dataStart & 0xffffffffL);
        }

        @Override
        protected TiffDataType2 cloneValue() {
            throw new NotImplementedException();
        }
    }
}
