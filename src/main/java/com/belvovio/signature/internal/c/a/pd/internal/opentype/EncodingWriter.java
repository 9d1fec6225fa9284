/*
 * Writes a GlyphMetrics3 in the layout that EncodingReader parses: a 16-bit count and, when the
 * count is positive, the flag byte, count + 1 offsets each flag bytes wide, then the data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class EncodingWriter
{
    private BigEndianWriter writer;

    public EncodingWriter(BigEndianWriter writer)
    {
        this.writer = writer;
    }


    /** Writes the record table at the given offset. */
    void writeTable(GlyphMetrics3 recordTable, long offset)
    {
        // Seeking first places the table at the given offset rather than at the writer's current
        // position.
        writer.seek(offset);
        writer.writeInt16(recordTable.getCount());

        if (recordTable.getCount() > 0)
        {
            writer.writeRawByte(recordTable.getFlag());

            for (int i = 0; i <= recordTable.getCount(); i++)
            {
                writer.writeIntBytes(recordTable.getFlag() & 0xFF, recordTable.getValues()[i]);
            }

            for (int i = 0; i < recordTable.getData().length; i++)
            {
                writer.writeByte(recordTable.getData()[i]);
            }
        }
    }
}
