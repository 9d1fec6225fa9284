/*
 * Holds one byte per glyph along with a version and a glyph count. readData takes these from the
 * font file. A table with no source data starts empty and is then filled by copyFrom. write
 * encodes new tables in the same layout and hands others to FontTable2.write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class LtshTable extends FontTable2
{

    private int version;
    private int numGlyphs;
    /**
     * One byte per glyph, indexed by glyph id; its length equals numGlyphs after readData or
     * reset.
     */
    private byte[] yPels;

    LtshTable(LookupContext lookup, long offset, long length, long checksum)
    {
        super(lookup, offset, length, checksum);
    }

    static final String TAG = "LTSH";

    public static String getTag()
    {
        return TAG;
    }

    static final String TAG_LOWERCASE = "ltsh";


    public int getVersion()
    {
        ensureLoaded();
        return version;
    }

    public int getNumGlyphs()
    {
        ensureLoaded();
        return numGlyphs;
    }

    /**
     * Returns 0 for any index past the last glyph; with numGlyphs 3, index 3 gives 0 and index 2
     * gives the stored byte.
     */
    public byte getYPel(int index)
    {
        ensureLoaded();
        if (index > numGlyphs - 1)
        {
            return 0;
        }
        else
        {
            return yPels[index];
        }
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

            version = reader.readUInt16();
            numGlyphs = reader.readUInt16();

            // The array size comes from the 16-bit count just read, so there are at most 65535
            // entries.
            yPels = new byte[numGlyphs];
            for (int i = 0; i < numGlyphs; i++)
            {
                yPels[i] = reader.readByte();
            }
        }
        else
        {
            reset();
        }
    }

    @Override
    void write(byte[][] outTables, long[] newOffsets, long[] newLengths)
    {
        if (isNew())
        {
            // Encodes a two-byte version, a two-byte count and one byte per glyph, so 3 glyphs
            // give 7 bytes.
            MemoryStream2 ms = new MemoryStream2();
            try
            {
                FontDataWriter writer = new FontDataWriter(ms, true);

                try
                {
                    writer.writeUInt16(version);
                    writer.writeUInt16(numGlyphs);

                    for (int i = 0; i < numGlyphs; i++)
                    {
                        writer.writeByte(yPels[i]);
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
            finally
            {
                if (ms != null)
                {
                    ms.dispose();
                }
            }
        }
        else
        {
            super.write(outTables, newOffsets, newLengths);
        }
    }

    /**
     * Sets an empty state whose count and array length agree, at zero.
     */
    private void reset()
    {
        version = 0;
        numGlyphs = 0;
        yPels = new byte[0];
    }

    @Override
    void copyFrom(FontTable2 otherTable)
    {
        if (otherTable == null)
        {
            return;
        }

        LtshTable otherLtshTable = TypeConverter.castTo(otherTable, LtshTable.class);
        if (otherLtshTable == null)
        {
            throw new FontFormatException3("Incorrect table  passed to copy in '" + TAG + "' table");
        }

        version = otherLtshTable.version;
        numGlyphs = otherLtshTable.numGlyphs;
        // If the source has no array, this table keeps its current array rather than clearing it.
        if (otherLtshTable.yPels != null)
        {
            yPels = otherLtshTable.yPels.clone();
        }
    }
}
