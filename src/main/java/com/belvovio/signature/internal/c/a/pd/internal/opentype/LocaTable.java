/*
 * Holds the glyph location index, the list of byte offsets that tells where each glyph's data
 * starts. readData reads numGlyphs + 1 entries, with the glyph count taken from maxp. The entry
 * format comes from the indexToLocFormat field of head: 16-bit halved offsets or full 32-bit
 * offsets. write encodes the offsets again in the same format that head gives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class LocaTable extends FontTable2
{
    LocaTable(FontTables fontTables, TrueTypeFontProgram fontData)
    {
        super(fontTables, fontData);
    }

    LocaTable(LookupContext lookup, long offset, long length, long checksum)
    {
        super(lookup, offset, length, checksum);
    }

    static final String TAG = "loca";

    public static String getTag()
    {
        return TAG;
    }

    static final String TAG_NAME = "loca";

    /**
     * Offsets are kept as real byte positions, already doubled when the short format is used, so
     * callers never see the halved form.
     */
    public static class LocaOffsets
    {
        private GenericList<Long> offsetList;

        LocaOffsets(int capacity)
        {
            offsetList = new GenericList<Long>(capacity);
        }

        public int getCount()
        {
            return offsetList.size();
        }

        public long getOffset(int index)
        {
            return offsetList.get_Item(index);
        }

        void setOffset(int index, long value)
        {
            offsetList.set_Item(index, value);
        }

        void addOffset(long item)
        {
            offsetList.addItem(item);

        }

        void addLongOffset(int value)
        {
            offsetList.addItem((long) value);
        }

        GenericList<Long> getOffsetList()
        {
            return offsetList;
        }
    }

    /**
     * Holds numGlyphs + 1 entries after a read, so the data of glyph i spans offset i up to offset
     * i+1.
     */
    private LocaOffsets offsets;

    LocaOffsets getOffsets()
    {
        ensureLoaded();
        return offsets;
    }

    @Override
    void read(FontDataReader reader)
    {
        super.read(reader);
    }

    @Override
    void readData(FontDataReader reader)
    {
        super.readData(reader);
        if (!isNew())
        {
            // Masks the offset so it is read as an unsigned 32-bit position.
            reader.seek(getTableOffset() & 0xFFFFFFFFL);
            int num_glyphs_in_font = getFontDirectory().getMaxp().getNumGlyphs() & 0xffff;
            short indexLocFormat = getFontDirectory().getHead().getIndexToLocFormat();
            // One extra entry marks the end of the last glyph's data.
            offsets = new LocaOffsets(num_glyphs_in_font + 1);
            if (indexLocFormat == 0)
            {
                // Short version
                for (int i = 0; i < num_glyphs_in_font + 1; i++)
                {
                    int glyphOffset = reader.readUInt16() & 0xffff;
                    // Short entries store the byte offset divided by two; a stored value of 150
                    // means byte 300.
                    offsets.addOffset(((long) glyphOffset & 0xFFFFFFFFL) * 2L);
                }
            }
            else
            {
                // Long Version
                for (int i = 0; i < num_glyphs_in_font + 1; i++)
                {
                    // Long entries are already byte offsets and are kept as read.
                    long glyphOffset = reader.readUInt32();
                    offsets.addOffset(glyphOffset);
                }
            }
        }
        else
        {
            // there were no index_to_loc table before opening font
            offsets = new LocaOffsets(1);
        }
    }

    @Override
    void write(byte[][] outTables, long[] newOffsets, long[] newLengths)
    {
        if (!isNew())
        {
            super.write(outTables, newOffsets, newLengths);
        }
        MemoryStream2 ms = new MemoryStream2();
        FontDataWriter writer = new FontDataWriter(ms, true);
        try
        {
            // getOffsets runs ensureLoaded before the offsets are counted; for entries written in
            // the short format, the division by two reverses the doubling done on read, so 300 is
            // written as 150.
            for (int i = 0; i < getOffsets().getCount(); i++)
            {
                // The format is read again from head for every entry, and only the values 0 and 1
                // produce output.
                int key = getFontDirectory().getHead().getIndexToLocFormat();
                switch (key)
                {
                    case 0: // Short version
                        writer.writeInt16((short) (int) ((getOffsets().getOffset(i) & 0xFFFFFFFFL) / 2L));
                        break;
                    case 1: // long version
                        writer.writeInt32((int) (getOffsets().getOffset(i) & 0xFFFFFFFFL));
                        break;
                }
            }

            finishWrite(writer, ms, outTables, newOffsets, newLengths);
        }
        finally
        {

            if (writer != null)
            {
                writer.dispose();
            }

        }
    }
}
