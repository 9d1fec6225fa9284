/*
 * Holds a table of one byte per glyph, stored after a version and a glyph count. Every getter
 * except the tag calls load before answering. readData fills the fields from the reader, or clears
 * them through reset. write serializes them back in the same order: two unsigned shorts, then
 * glyphCount bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class LtshTable extends TableRecord2
{
    static final String TAG = "LTSH";
    static final String TAG_NAME = "ltsh";
    private int version;
    private int glyphCount;
    private byte[] data;

    LtshTable(FontSource3 owner, long length, long offset, long checksum)
    {
        super(owner, length, offset, checksum);
    }

    public static String getTableTag()
    {
        return TAG;
    }

    public int getVersion()
    {
        load();
        return version;
    }

    public int getGlyphCount()
    {
        load();
        return glyphCount;
    }

    /**
     * Any index at or past glyphCount gives 0, so with an empty table every non-negative index
     * returns 0; a negative index is not handled here.
     */
    public byte getByte(int i)
    {
        load();
        if (i > glyphCount - 1)
            return 0;
        else
            return data[i];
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
        if (!isTopLevel())
        {
            // Masking keeps only the low 32 bits of the offset as an unsigned position.
            reader.seek(getOffset() & 0xffffffffL);
            version = reader.readUShort();
            glyphCount = reader.readUShort();
            // The array is sized from the count just read, so a count of 3 makes the loop read
            // exactly 3 bytes.
            data = new byte[glyphCount];
            for (int i = 0; i < glyphCount; i++)
            {
                data[i] = reader.readByte();
            }
        }
        else
        {
            reset();
        }
    }

    @Override
    void write(byte[][] tableData, long[] offsets, long[] lengths)
    {
        // Only a top-level table is serialized here; for glyphCount 3 the buffer holds 2 + 2 + 3 =
        // 7 bytes before writeTable receives it. Other tables are passed to the base class.
        if (isTopLevel())
        {
            MemoryStream memStream = new MemoryStream();
            try
            {
                FontDataWriter2 writer = new FontDataWriter2(memStream, true);
                try
                {
                    writer.writeUShort(version);
                    writer.writeUShort(glyphCount);
                    for (int i = 0; i < glyphCount; i++)
                    {
                        writer.writeByte(data[i]);
                    }
                    writeTable(writer, memStream, tableData, offsets, lengths);
                }
                finally
                {
                    if (writer != null)
                    {
                        writer.dispose();
                    }
                }
            }
            finally
            {
                if (memStream != null)
                {
                    memStream.dispose();
                }
            }
        }
        else
        {
            super.write(tableData, offsets, lengths);
        }
    }

    /**
     * Leaves an empty array rather than null, so getByte and write stay consistent with a count of
     * zero.
     */
    private void reset()
    {
        version = 0;
        glyphCount = 0;
        data = new byte[0];
    }
}
