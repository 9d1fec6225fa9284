/*
 * Single-entry form of ShapeArrayRecord: a bounds rectangle, a mode, two little-endian float
 * scales and one StringRecord, all handed to the stream's drawShapes. Subclasses choose the
 * isRelative flag passed to the entry's parse, computeSize and write.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.bmp.StringRecord;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.drawing.metafile.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ShapeRecord extends RecordBase {
    protected Rectangle bounds;
    protected int mode;
    protected float scaleX;
    protected float scaleY;
    protected StringRecord shape;

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        bounds = ByteCodec.readRectangle(pool, pos);
        pos += 16;

        mode = ByteCodec.readInt(pool, pos);
        pos += 4;

        ByteBuffer buffer = ByteBuffer.wrap(pool, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
        // pos is advanced by hand below since the ByteBuffer view keeps its own position.
        scaleX = buffer.getFloat();
        scaleY = buffer.getFloat();
        pos += 8;

        shape = new StringRecord();
        // The entry begins right after the 28-byte fixed header.
        int n = shape.parse(pool, pos, -8, isRelative());
        pos += n;

    }

    @Override
    public int getRecordSize() {
        // 4 * 7 is the 28 bytes of rectangle, mode and two scales, and the same value goes to
        // computeSize as its second argument.
        int size = 4 * 7 + shape.computeSize(isRelative(), 4 * 7);
        return size;
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        ByteCodec.writeRectangle(pool, pos, bounds);
        pos += 16;

        ByteCodec.writeInt(pool, pos, mode);
        pos += 4;

        ByteBuffer buffer = ByteBuffer.wrap(pool, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(scaleX);
        buffer.putFloat(scaleY);
        pos += 8;

        // write returns the position just past the entry, which becomes this method's result.
        pos = shape.write(pool, pos, 4 * 9, isRelative());
        return pos;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.drawShapes(metafile, shape, mode, scaleX, scaleY);
    }

    protected abstract boolean isRelative();

}
