/*
 * Holds a brush-creation record made of an object index and a BrushRecord. writeBytes parses both
 * from a byte array, and getRecordSize and writeRecordSize compute and emit the same layout: a
 * 4-byte index followed by the brush's extended form. play hands the brush built by createBrush to
 * the stream under objectIndex.
 */
package com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.drawing2.BrushRecord;

import java.io.IOException;

public final class EmfCreateBrushIndirectRecord extends RecordBase {
    int objectIndex;
    BrushRecord brush;

    public EmfCreateBrushIndirectRecord() {
    }

    public EmfCreateBrushIndirectRecord(BrushRecord brush, int index) {
        this.objectIndex = index;
        this.brush = brush;
    }

    @Override
    public void writeBytes(byte[] data, int position, int length) throws FormatException2,
            IOException {
        // Reads a 4-byte index, then the brush, whose readExtended returns how many bytes it
        // consumed, so position moves past the brush.
        objectIndex = ByteCodec.readInt(data, position);
        position += 4;
        brush = new BrushRecord();
        position += brush.readExtended(data, position);
    }

    @Override
    public void setTable(int[] table) {
        objectIndex = lookup(table, objectIndex);
    }

    @Override
    public int getRecordType() {
        return 39;
    }

    @Override
    public int getRecordSize() {
        // Matches writeRecordSize, which writes the 4-byte index and then the brush's extended
        // form. brush is dereferenced here, so it must already be set, either by the constructor
        // or by writeBytes.
        return 4 + brush.extendedSize();
    }

    @Override
    public int writeRecordSize(byte[] data, int position) {
        ByteCodec.writeInt(data, position, this.objectIndex);
        position += 4;
        position = brush.writeExtended(data, position);

        return position;
    }

    @Override
    public void play(RecordStream stream, Metafile doc, int pixAspect) throws FormatException2 {
        stream.insertRecord(objectIndex, brush.createBrush());
    }
}
