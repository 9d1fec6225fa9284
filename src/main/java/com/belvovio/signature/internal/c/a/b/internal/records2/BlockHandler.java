/*
 * Serializes a record registered under type 108 as a FontRecord. It writes the shared record
 * fields, the name flags and name length as 32-bit ints, and the name count through a width-10
 * fixed conversion. Then come four int font attributes, an optional extra record, the name bytes
 * and finally a zero-filled block of dataLength bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FontRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.codec.core.base.internal.constants.RenderFlags;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle BLOCK MMR record.
class BlockHandler extends ElementWriter
{
    /// Writes the BLOCK record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        FontRecord result = TypeHelper.cast(record, FontRecord.class);
        PrimitiveWriters.write(result, writer);
        writer.writeInt32(result.nameFlags);
        writer.writeInt32(result.nameLength);
        writer.writeBytes(TypeHelper.toFixed(Long.valueOf(result.nameCount), 10));
        writer.writeInt(result.flags);
        writer.writeInt(result.charSet);
        writer.writeInt(result.weight);
        writer.writeInt(result.family);
        // The extra record is written only when the NO_EXTRA_RECORD bit is clear in flags. If that
        // bit is set, output goes straight from the family value to the name bytes.
        if (0L == (result.flags & RenderFlags.NO_EXTRA_RECORD))
        {
            // write extra font record
            PrimitiveWriters.write(result.extra, writer);
        }
        // write the font name
        writer.writeBytes(result.nameBytes);
        // write zero-filled data
        writer.writeBytes(new byte[result.dataLength]);
    }
}
