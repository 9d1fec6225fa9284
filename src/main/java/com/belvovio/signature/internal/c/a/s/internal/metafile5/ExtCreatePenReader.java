/*
 * Reads a fixed 40-byte FontMetricsTable: two readInt16 versions, a readInt32 checksum, twenty
 * single bytes stored through setByteA to setByteT, and three readInt32 sizes. Every field is read
 * strictly in sequence, so the order of the setters is the layout of the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontMetricsTable;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ExtCreatePenReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        FontMetricsTable fontMetrics = new FontMetricsTable();
        fontMetrics.setMajorVersion(reader.readInt16());
        fontMetrics.setMinorVersion(reader.readInt16());
        fontMetrics.setChecksum(reader.readInt32());
        // The twenty bytes run from A to T; reordering these calls would shift every later field.
        fontMetrics.setByteA(reader.readByte());
        fontMetrics.setByteB(reader.readByte());
        fontMetrics.setByteC(reader.readByte());
        fontMetrics.setByteD(reader.readByte());
        fontMetrics.setByteE(reader.readByte());
        fontMetrics.setByteF(reader.readByte());
        fontMetrics.setByteG(reader.readByte());
        fontMetrics.setByteH(reader.readByte());
        fontMetrics.setByteI(reader.readByte());
        fontMetrics.setByteJ(reader.readByte());
        fontMetrics.setByteK(reader.readByte());
        fontMetrics.setByteL(reader.readByte());
        fontMetrics.setByteM(reader.readByte());
        fontMetrics.setByteN(reader.readByte());
        fontMetrics.setByteO(reader.readByte());
        fontMetrics.setByteP(reader.readByte());
        fontMetrics.setByteQ(reader.readByte());
        fontMetrics.setByteR(reader.readByte());
        fontMetrics.setByteS(reader.readByte());
        fontMetrics.setByteT(reader.readByte());
        // The three sizes start at byte 28 of the table: 2 + 2 + 4 + 20.
        fontMetrics.setSizeA(reader.readInt32());
        fontMetrics.setSizeB(reader.readInt32());
        fontMetrics.setSizeC(reader.readInt32());
        return fontMetrics;
    }
}
