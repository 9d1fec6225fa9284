/*
 * Decodes a polyline record as a rectangle, an int byte length and that many raw bytes, stored on
 * a StreamBuffer that replaces atoms[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.system.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.StreamBuffer;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;

public class PolylineRecordHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        final StreamBuffer streamBuffer = new StreamBuffer(atoms[0]);
        streamBuffer.setMatrix(RectangleIo.readRectangle(reader));
        int length = reader.readInt();
        streamBuffer.setLength(length);
        // A length of zero or below leaves the data unset. A positive length beyond the header
        // size throws V4Header before readBytes runs, so length 64 passes in a 64-byte record
        // while 65 fails.
        if (length > 0) {
            if (length > atoms[0].getSize()) {
                throw new V4Header("Polyline data length exceeds the record size.");
            }
            streamBuffer.setData(reader.readBytes(length));
        }
        atoms[0] = streamBuffer;
        return true;
    }
}
