/*
 * Pen-creation record holding an object index, a line width, a pen style and a colour, stored as
 * five 4-byte fields. writeBytes and writeRecordSize read and write the same 20-byte layout. play
 * builds a stroke from the width and style, pairs it with the colour in a DashPattern, and stores
 * the result in the stream under objectIndex.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.DashPattern;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;

public final class EmfCreatePenRecord extends RecordBase {
    int objectIndex;
    int lineWidth;
    int penStyle;
    Color color;

    @Override
    public void setTable(int[] table) {
        objectIndex = lookup(table, objectIndex);
    }

    @Override
    public void writeBytes(byte[] data, int position, int length) throws FormatException2,
            IOException {
        objectIndex = ByteCodec.readInt(data, position);
        position += 4;
        lineWidth = ByteCodec.readInt(data, position);
        position += 4;
        penStyle = ByteCodec.readInt(data, position);
        // also skips the following field, which is written as zero
        position += 8;
        // The colour occupies the fifth 4-byte field and is decoded by ByteCodec.readColor.
        color = ByteCodec.readColor(data, position);
        position += 4;
    }

    @Override
    public int getRecordType() {
        return 38;
    }

    @Override
    public int getRecordSize() {
        // 8 + 4 + 8 = 20 bytes, which matches the five 4-byte fields that writeRecordSize emits.
        return 8 + Integer.SIZE / 8 + 8;
    }

    @Override
    public int writeRecordSize(byte[] data, int position) {
        ByteCodec.writeInt(data, position, objectIndex);
        position += 4;
        ByteCodec.writeInt(data, position, lineWidth);
        position += 4;
        ByteCodec.writeInt(data, position, penStyle);
        position += 4;
        // Fills the fourth field that writeBytes skips, so the colour lands at the same offset it
        // is read from.
        ByteCodec.writeInt(data, position, 0);
        position += 4;
        ByteCodec.writeColor(data, position, color);
        position += 4;

        return position;
    }

    @Override
    public void play(RecordStream stream, Metafile doc, int pixAspect) throws FormatException2 {
        // The stroke depends only on width and style, and the colour is applied separately by the
        // DashPattern.
        Stroke stroke = DashPattern.createStroke(lineWidth, penStyle);
        DashPattern pen = new DashPattern(stroke, color);
        stream.insertRecord(objectIndex, pen);
    }
}
