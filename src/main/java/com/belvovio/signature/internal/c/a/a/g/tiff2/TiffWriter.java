/*
 * Writes TIFF directories: a header, then for each directory an entry count, a table of entry
 * records, a next-directory pointer and the entries' out-of-line values. The constructor rebuilds
 * the 0x8769 and 0x8825 entries from the given Exif and GPS arrays. It wraps each array in a
 * SubDirectoryEntry, which writes a whole nested directory when its value is written. writeValues
 * and padEntries make two passes over the same entries: the first writes records pointing at
 * precomputed value offsets, and the second writes the values in that order, each padded to four
 * bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.imaging.engine.lib.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.core.imaging.engine.lib.streams.BigEndianStream;
import com.belvovio.signature.internal.core.imaging.engine.lib.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnknownTypeValue;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TiffWriter
{
    /**
     * Holds the top-level directory entries; getSize, writeTo and updateEntries all work on this
     * list.
     */
    private final ItemList2<TiffDataType2> entries;

    /**
     * A pointer entry whose value is a nested directory. Only writing is supported, so the value
     * accessors, offset-based reading and createInstance all throw NotSupportedException2.
     */
    private static class SubDirectoryEntry extends TiffDataType2
    {
        private final TiffDataType2[] entries;
        private final long dataSize;

        public SubDirectoryEntry(TiffDataType2[] entries, int tag)
        {
            super(tag);
            this.entries = entries;
            // dataSize is 12 bytes per entry, plus each entry's value bytes, plus 6 when
            // non-empty. For example, 3 entries with 8 value bytes each give 36 + 24 + 6 = 66.
            long size = TypeUtils.convertLong(12, 9) * TypeUtils.convertLong(Long.valueOf(TypeUtils.convertLong(this.entries.length, 9)), 10);
            for (TiffDataType2 entry : this.entries)
            {
                size = TypeUtils.convertLong(TypeUtils.convertLong(size, 10) + TypeUtils.convertLong(entry.getByteSize(), 10), 10);
            }

            if (TypeUtils.convertLong(size, 10) > 0) //we have actual entries
            {
                size = TypeUtils.convertLong(TypeUtils.convertLong(size, 10) + 6, 10); //end marker
            }

            dataSize = size;
        }

        @Override
        public long getCount()
        {
            // One value, which writeValue emits as an unsigned 32-bit offset.
            return 1;
        }

        @Override
        public int getType()
        {
            return 4;
        }

        @Override
        public long getLength()
        {
            return dataSize;
        }

        @Override
        public Object getValue()
        {
            throw new NotSupportedException2();
        }

        @Override
        public void setValue(Object value)
        {
            throw new NotSupportedException2();
        }

        /**
         * Writes the nested directory at the current position rather than reading it: the count,
         * the records via writeValues, a zero terminator, then the values via padEntries. The
         * values land right after the terminator, where valuesOffset points.
         */
        @Override
        public long readValue(SeekableStream seekableStream)
        {
            seekableStream.writeInt(TypeUtils.convertInt(entries.length, 9));
            // The value area starts 12*n+4 bytes past the current position: after the entry table
            // and the four-byte terminator written below. For example, n=3 at position 100 gives
            // 140.
            long valuesOffset = TypeUtils.convertLong(TypeUtils.convertLong(TypeUtils.convertLong(TypeUtils.convertLong(seekableStream.getPosition(), 11), 10) + TypeUtils.convertLong(TypeUtils.convertLong(12, 9) * TypeUtils.convertLong(TypeUtils.convertLong(entries.length, 9), 10), 10), 10) + (4), 10);
            TiffWriter.writeValues(seekableStream, this.entries, valuesOffset);
            seekableStream.writeUInt32(0);
            TiffWriter.padEntries(seekableStream, this.entries);
            long end = getByteSize();
            // Zero-fills the amount by which getByteSize() exceeds dataSize before returning
            // getByteSize().
            long padding = TypeUtils.convertLong(TypeUtils.convertLong((end), 10) - TypeUtils.convertLong((dataSize), 10), 10);
            if (TypeUtils.convertLong((padding), 10) > 0)
            {
                byte[] res = new byte[(int)(TypeUtils.convertLong((padding), 10))];

                seekableStream.writeBytes(res);
            }
            return end;
        }

        @Override
        protected void readValue(SeekableStream seekableStream, long offset)
        {
            throw new NotSupportedException2();
        }

        /**
         * Writes an offset.
         */
        @Override
        protected void writeValue(SeekableStream seekableStream, long offset)
        {
            seekableStream.writeUInt32(offset);
        }

        @Override
        protected TiffDataType2 createInstance()
        {
            throw new NotSupportedException2();
        }
    }

    public TiffWriter(TiffDataType2[] entries, TiffDataType2[] exifEntries, TiffDataType2[] gpsEntries)
    {
        this.entries = new ItemList2<>(SystemArray.fromArray(entries));

        // Iterating the array rather than the list lets matching entries be removed while looping.
        // Pointer entries passed in are dropped even when no replacement array is given.
        for (TiffDataType2 entry : entries)
        {
            if (TypeUtils.convertInt((entry.getRawTag()), 8) == 0x8769 || TypeUtils.convertInt((entry.getRawTag()), 8) == 0x8825)
            {
                this.entries.removeItem(entry);
            }
        }

        if (exifEntries != null && exifEntries.length > 0)
        {
            this.entries.addItem(new SubDirectoryEntry(exifEntries, TypeUtils.convertInt((0x8769), 9)));
        }

        if (gpsEntries != null && gpsEntries.length > 0)
        {
            this.entries.addItem(new SubDirectoryEntry(gpsEntries, TypeUtils.convertInt((0x8825), 9)));
        }

        this.entries.sort();
    }

    public int getSize()
    {
        return TiffIfd.computeSize(entries.toArray(new TiffDataType2[0]));
    }

    public static void writeHeader(SeekableStream stream)
    {
        int headerType = 0x4949;

        if (TypeUtils.isInstance(stream, BigEndianStream.class))
        {
            headerType = 0x4D4D;
        }

        stream.writeShort((short) headerType);
        stream.writeShort((short)42);
        // The first directory offset is the position just past this field: starting at 0, the two
        // shorts bring the position to 4, so 8 is written.
        stream.writeUInt32(TypeUtils.convertLong(TypeUtils.convertLong(TypeUtils.convertLong(stream.getPosition(), 11), 10) + (4), 10));
    }

    /**
     * Replace entries with the passed set (entries must already exist in the collection)
     * @param newEntries Entries to replace
     */
    public void updateEntries(TiffDataType2[] newEntries)
    {
        for (TiffDataType2 entry : newEntries)
        {
            //find previous one
            int size = entries.size();
            // Only the first record with the same raw tag is replaced, in place; a new entry with
            // no match is ignored rather than added.
            for (int i = 0; i < size; i++)
            {
                if (entries.get_Item(i).getRawTag() == entry.getRawTag())
                {
                    entries.set_Item(i, entry);
                    break;
                }
            }
        }
    }

    public long getLength()
    {
        // Counts 12 bytes per counted entry plus 2 and 4; a getSize of 10 gives 126, kept to 32
        // bits.
        long length = (12) * getSize() + 2 + 4L;
        return length & 0xffffffffL;
    }

    public void writeTo(SeekableStream stream, long offset, boolean last)
    {
        // Rounds offset up to a multiple of 4: 101 becomes 104, while 100 gives padding 4 and
        // stays as it is.
        long padding = 4 - TypeUtils.convertLong((TypeUtils.convertLong((offset), 10)) % 4, 10);
        if (TypeUtils.convertLong((padding), 10) != 4)
        {
            offset = TypeUtils.convertLong(TypeUtils.convertLong((offset), 10) + TypeUtils.convertLong((padding), 10), 10); //we need to pad values
        }

        stream.writeInt(TypeUtils.convertInt(getSize(), 9));

        TiffDataType2[] items = entries.toArray(new TiffDataType2[0]);
        long valuesEnd = TiffWriter.writeValues(stream, items, offset);
        // A non-final directory points at valuesEnd, so the next directory must be written right
        // after this one's values.
        stream.writeUInt32(last ? 0 : valuesEnd);
        // Values go to the aligned offset, while the count and records above stay where the stream
        // started.
        stream.seek(offset & 0x0ffffffffL, 0);
        TiffWriter.padEntries(stream, items);
    }

    private static long writeValues(SeekableStream stream, TiffDataType2[] items, long offset)
    {
        for (TiffDataType2 entry : items)
        {
            // padEntries skips the same entries, so each offset handed out here belongs to the
            // value padEntries writes on the same turn.
            if (entry == null || !entry.hasValues() || TypeUtils.isInstance(entry, UnknownTypeValue.class))
            {
                continue;
            }

            entry.write(stream, offset);

            long byteSize = entry.getByteSize();
            offset = TypeUtils.convertLong(TypeUtils.convertLong((offset), 10) + TypeUtils.convertLong((byteSize), 10), 10);
        }
        return offset;
    }

    private static void padEntries(SeekableStream stream, TiffDataType2[] items)
    {
        for (TiffDataType2 entry : items)
        {
            if (entry == null || !entry.hasValues() || TypeUtils.isInstance(entry, UnknownTypeValue.class))
            {
                continue;
            }


            // The number returned by readValue is taken as the bytes written and padded with zeros
            // to a multiple of 4: 6 bytes get 2, and 8 get none.
            long padding = (4 - (TypeUtils.convertLong((TypeUtils.convertLong(entry.readValue(stream), 10)) % 4, 10)));

            if (TypeUtils.convertLong((padding), 10) != 4)
            {
                byte[] res = new byte[(int)(TypeUtils.convertLong((padding), 10))];
                stream.writeBytes(res);
            }

        }
    }

}
