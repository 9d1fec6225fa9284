/*
 * Writes a short cell-value block directly to a stream, with or without an XF index before the
 * result.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;

class CellValueRecordWriter extends BiffRecord2
{
    static void writeCellValue(BinaryStream stream, boolean writeXF, int xf, int result, byte resultFormula) throws Exception
    {
        int pos = 2;
        byte[] data;

        // two leading header bytes, then the values
        if (writeXF)
        {
            data = new byte[2 + 9];
            data[0] = 3;
            data[1] = 9;
            pos += ByteWriter.writeInt(data, pos, xf);
        }
        else
        {
            data = new byte[2 + 5];
            data[0] = 14;
            data[1] = 5;
        }

        pos += ByteWriter.writeInt(data, pos, result);
        data[pos++] = resultFormula;

        stream.write(data, 0, pos);
    }
}
