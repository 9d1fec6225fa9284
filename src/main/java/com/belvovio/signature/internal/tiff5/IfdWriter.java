package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.endian.BigEndianDataWriter;
import com.belvovio.signature.internal.tiff3.ElementCounter;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.stream.BasePathRenderer;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.stream.ShapePathRenderer;
import com.belvovio.signature.internal.tiff.values.UnknownTag;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * This class allows to create entries list for ifd writing.
 */
public class IfdWriter
{
    private final ItemList2<TiffTag> entries;

    /**
     * Initializes a new instance of the {@link IfdWriter} class using specified entries.
     * 
     * @param entries
     *            Entries in include.
     * @param exifEntries
     *            The exif entries.
     * @param gpsEntries
     *            The gps entries.
     * @param extraEntries
     *            The extra entries.
     */
    public IfdWriter(final TiffTag[] entries, final TiffTag[] exifEntries, final TiffTag[] gpsEntries,
        final TiffTag[] extraEntries)
    {
        this(entries, exifEntries, gpsEntries, extraEntries, false);
    }

    /**
     * Initializes a new instance of the {@link IfdWriter} class using specified entries.
     * 
     * @param entries
     *            Entries in include.
     * @param exifEntries
     *            The exif entries.
     * @param gpsEntries
     *            The gps entries.
     * @param extraEntries
     *            The extra entries.
     * @param originalConverted
     *            if set to <c>true</c>, the ICC profile entry is removed as well.
     */
    public IfdWriter(final TiffTag[] entries, final TiffTag[] exifEntries, final TiffTag[] gpsEntries,
        final TiffTag[] extraEntries, final boolean originalConverted)
    {
        this.entries = new ItemList2<TiffTag>(SystemArray.toEnumerable(entries));
        // drop Exif IFD, GPS IFD and XMP entries, and the ICC profile when converted
        for (final TiffTag tag : entries)
        {
            // Ids are compared as unsigned 16-bit values; the ICC entry is dropped only when
            // originalConverted is true.
            if ((tag.getId() & 0xFFFF) == 34665 || (tag.getId() & 0xFFFF) == 34853
                || (tag.getId() & 0xFFFF) == 700 || originalConverted
                && (tag.getId() & 0xFFFF) == 34675)
            {
                this.entries.removeItem(tag);
            }
        }

        if (exifEntries != null && exifEntries.length > 0)
        {
            // Sub-IFD entries are added only for non-empty arrays; a null or empty array adds
            // nothing.
            this.entries.addItem(new SubIfdEntry(exifEntries, 34665));
        }

        if (gpsEntries != null && gpsEntries.length > 0)
        {
            this.entries.addItem(new SubIfdEntry(gpsEntries, 34853));
        }

        if (extraEntries != null && extraEntries.length > 0)
        {
            for (final TiffTag e : extraEntries)
            {
                this.entries.addItem(e);
            }
        }

        // Sorting runs after all additions, so the sub-IFD and extra entries take their place in
        // the order instead of trailing at the end.
        this.entries.sort();
    }

    /**
     * Get count of valid tags.
     */
    public final int getEntryCount()
    {
        return ElementCounter.countValid(this.entries.toArray(new TiffTag[0]));
    }

    /**
     * Writes the header of the TIFF file.
     * 
     * @param writer
     *            The writer.
     */
    public static void writeHeader(final ShapePathRenderer writer)
    {
        int byteOrder = 18761;
        if (TypeUtils.isInstanceOf(writer, BigEndianDataWriter.class))
        {
            byteOrder = 19789;
        }

        // Writes the 8-byte TIFF header: the byte-order mark (19789 for a BigEndianDataWriter,
        // otherwise 18761), the number 42 and the first IFD offset.
        writer.writeSShort((short) byteOrder);
        writer.writeSShort((short) 42);
        // The offset points just past itself, so when the header starts at 0 the first IFD begins
        // at 8.
        writer.writeULong((writer.getPosition() + 4) & 0xFFFFFFFFL);
    }

    /**
     * Replaces specified entries but doesn't change the sort order.
     * 
     * @param newTags
     *            New tags.
     */
    public final void replaceEntries(final TiffTag[] newTags)
    {
        // Each new tag replaces the first entry with the same id; tags with no match are ignored
        // and no sorting is done.
        for (final TiffTag netry : newTags)
        {
            for (int i = 0; i < this.entries.size(); i++)
            {
                if (this.entries.get_Item(i).getId() == netry.getId())
                {
                    this.entries.set_Item(i, netry);
                    break;
                }
            }
        }
    }

    /**
     * Return size of Image File Directory(IFD) in bytes. Note: IFD size includes File Directory, however without data
     * blocks size.
     */
    public final long getIfdSize()
    {
        // 12 bytes per entry, plus 2 for the count and 4 for the next-IFD offset; for example 10
        // entries give 126 bytes.
        return (long) this.getEntryCount() * 12 + 2 + 4;
    }

    /**
     * Writes the specified writer.
     * 
     * @param writer
     *            The writer.
     * @param entriesAddress
     *            The entries address.
     * @param isEndOfData
     *            if set to <c>true</c> [is end of data].
     */
    public final void writeIfd(final ShapePathRenderer writer, long entriesAddress, final boolean isEndOfData)
    {
        // make sure we start at the DWORD aligned address
        final long remainAddress = 4 - entriesAddress % 4;
        // For example an address of 13 gives 3 and is moved to 16; 16 gives 4 and stays unchanged.
        if (remainAddress != 4)
        {
            entriesAddress += remainAddress;
        }

        // write tag count
        writer.writeUShort(this.getEntryCount() & 0xFFFF);

        // write directory and return pointer to the data block
        final TiffTag[] entryArray = this.entries.toArray(new TiffTag[0]);
        // Writes the 12-byte directory entries, giving each entry's data the next address after
        // the previous entry's aligned data size.
        final long dataPointer = writeDataBlocks(writer, entryArray, entriesAddress);

        // write end of IFD
        writer.writeULong(isEndOfData ? 0L : (dataPointer & 0xFFFFFFFFL));

        // write entry data with padding
        writer.setPosition(entriesAddress);
        // Entry data is written in the same order, with the same skip rule, as writeDataBlocks, so
        // each block lands at the address already recorded for it.
        writePadding(writer, entryArray);
    }

    /**
     * Writes the data blocks.
     * 
     * @param writer
     *            The writer.
     * @param entries
     *            The entries.
     * @param firstDataAddress
     *            The first data address.
     * @return the value.
     */
    private static long writeDataBlocks(final ShapePathRenderer writer, final TiffTag[] entries,
        long firstDataAddress)
    {
        long currentAddress = firstDataAddress;

        for (final TiffTag entry : entries)
        {
            // Null, invalid and unknown tags get no directory entry and no data.
            if (entry == null || !entry.isValid() || TypeUtils.isInstanceOf(entry, UnknownTag.class))
            {
                continue;
            }

            entry.writeEntry(writer, currentAddress);
            currentAddress += (entry.getAlignedDataSize() & 0xFFFFFFFFL);
        }

        // return new address
        return currentAddress;
    }

    /**
     * Writes the padding.
     * 
     * @param writer
     *            The writer.
     * @param entries
     *            The entries.
     */
    private static void writePadding(final ShapePathRenderer writer, final TiffTag[] entries)
    {
        for (final TiffTag entry : entries)
        {
            if (entry == null || !entry.isValid() || TypeUtils.isInstanceOf(entry, UnknownTag.class))
            {
                continue;
            }

            final long alreadyWritten = entry.writeData(writer);

            // Pads each block to 4 bytes: 5 bytes written adds 3 zero bytes, 8 adds none.
            final long remainAddress = 4 - alreadyWritten % 4;
            if (remainAddress == 4)
            {
                continue;
            }

            final byte[] padding = new byte[(int) remainAddress];
            writer.write(padding);
        }
    }

    /**
     * Entry that points to another IFD
     */
    private static class SubIfdEntry extends TiffTag
    {
        private final TiffTag[] subEntries;
        private final long dataSize;
        private long entryCount;

        /**
         * Initializes a new instance of the {@link SubIfdEntry} class.
         * 
         * @param entries
         *            The entries.
         * @param tagId
         *            The tag id.
         */
        public SubIfdEntry(final TiffTag[] entries, final int tagId)
        {
            super(tagId);
            this.subEntries = entries;

            long size = 0;
            for (final TiffTag e : this.subEntries)
            {
                if (e == null || !e.isValid() || TypeUtils.isInstanceOf(e, UnknownTag.class))
                {
                    continue;
                }

                // All sizes are kept to unsigned 32 bits, matching TIFF offsets.
                size = (size & 0xFFFFFFFFL) + (e.getAlignedDataSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                this.entryCount++;
            }

            // each directory entry takes 12 bytes
            size = (size & 0xFFFFFFFFL) + ((this.entryCount & 0xFFFFFFFFL) * (long) 12 & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // room for the entry count and the closing long
            if ((size & 0xFFFFFFFFL) > 0)
            {
                // Adds 2 bytes for the entry count and 4 for the closing long, only when
                // something will be written; for example entries with aligned data of 8 and 0 give
                // 8 + 24 + 6 = 38.
                size =
                    (size & 0xFFFFFFFFL) + 6 & 0xFFFFFFFFL;
            }

            this.dataSize = size;
        }

        @Override
        public long getCount()
        {
            return 1;
        }

        @Override
        public int getTagType()
        {
            // Written as type 4 with count 1: one 32-bit value holding the sub-IFD offset.
            return 4;
        }

        /**
         * Data size is a size of collection of entries plus padding and IFD data structure
         */
        @Override
        public long getDataSize()
        {
            return this.dataSize;
        }

        @Override
        public Object getValue()
        {
            throw new NotSupportedException2();
        }

        @Override
        public void setValue(final Object arg0)
        {
            throw new NotSupportedException2();
        }

        /**
         * Write this Sub IFD entry
         */
        @Override
        public long writeData(final ShapePathRenderer writer)
        {
            writer.writeUShort((int) (this.entryCount & 0xFFFF));

            // Data starts after the count, the 12-byte entries and the 4-byte closing long.
            final long dataPointer =
                writer.getPosition() + ((this.entryCount & 0xFFFFFFFFL) * (long) 12 & 0xFFFFFFFFL) + 4;

            // write data
            writeDataBlocks(writer, this.subEntries, dataPointer);

            // write end of IFD
            writer.writeULong(0L);

            // and padding
            writePadding(writer, this.subEntries);

            final long expectedEnding = this.getAlignedDataSize() & 0xFFFFFFFFL;
            // Fills any gap between the computed size and the aligned size with zeros, so the
            // returned length matches the space that was reserved.
            final long delta = expectedEnding - (this.dataSize & 0xFFFFFFFFL);
            if (delta > 0)
            {
                final byte[] padding = new byte[(int) delta];
                writer.write(padding);
            }

            return expectedEnding;
        }

        @Override
        protected void readValues(final BasePathRenderer reader, final long entryDataOffset, final long i)
        {
            throw new NotSupportedException2();
        }

        @Override
        protected void writeValues(final ShapePathRenderer writer, final long entryDataOffset)
        {
            writer.writeULong(entryDataOffset & 0xFFFFFFFFL);
        }

        @Override
        protected TiffTag createEmpty()
        {
            throw new NotSupportedException2();
        }
    }
}
