/*
 * Encodes a short numeric record into a byte buffer and writes only its filled prefix to a stream.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.sheets.engine.core.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;

class NumericRecord extends BiffRecord2
{
    /// <summary>
    /// Writes the record
    /// </summary>
    static void writeRecord(BinaryStream stream, boolean isDate, int index, int value) throws Exception {
        // pos starts after the two header bytes and grows by each writeVarInt return value; its
        // final value is the length passed to write.
        int pos = 2;
        byte[] data;
        if (isDate)
        {
            data = new byte[10];

            data[0] = (byte)0x01;
            data[1] = 8;

            // Only date records carry the index, and it precedes the value.
            pos += ByteWriter.writeVarInt(data, pos, index);
        }
        else
        {
            data = new byte[2 + 2 + 2];
            data[0] = 12;
            data[1] = 4;
        }

        pos += ByteWriter.writeVarInt(data, pos, value);
        stream.write(data, 0, pos);
    }
}
