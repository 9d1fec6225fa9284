/*
 * Base for records holding a bounds rectangle, a mode, two float scales and a counted list of
 * StringRecord entries, all passed to the stream's drawShapes when handled. The fixed header is 16
 * + 4 + 8 + 4 = 32 bytes; each entry then parses, sizes or writes itself, receiving the subclass's
 * isRelative flag.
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

public abstract class ShapeArrayRecord extends RecordBase {
    Rectangle bounds;
    int mode;
    float scaleX;
    float scaleY;
    StringRecord[] shapes;

    @Override
    public void writeBytes(byte[] pool, int pos, int len) throws FormatException2, IOException {
        bounds = ByteCodec.readRectangle(pool, pos);
        pos += 16;

        mode = ByteCodec.readInt(pool, pos);
        pos += 4;

        // pos is advanced by hand below because the ByteBuffer view keeps its own position.
        ByteBuffer buffer = ByteBuffer.wrap(pool, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
        scaleX = buffer.getFloat();
        scaleY = buffer.getFloat();
        pos += 8;

        int count = ByteCodec.readInt(pool, pos);
        pos += 4;
        // The count may not exceed the bytes left after the 32-byte header, which caps the array
        // allocation.
        if (count < 0 || count > len - 32) {
            throw new IOException("Error reading shapes");
        }
        shapes = new StringRecord[count];

        for (int i = 0; i < count; i++) {
            shapes[i] = new StringRecord();
            // parse returns how many bytes the entry consumed, which moves pos to the next entry.
            int n = shapes[i].parse(pool, pos, -8, isRelative());
            pos += n;
        }
    }

    @Override
    public int getRecordSize() {
        int size = 0;

        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                size += shapes[i].computeSize(isRelative(), size);
            }
        }

        // 8 + 24 equals the 32-byte fixed header that writeBytes reads before the entries.
        return 8 + 24 + size;
    }

    @Override
    public int writeRecordSize(byte[] pool, int pos) {
        // _marker sits 8 bytes before the payload, so pos - _marker passed to each write is the
        // entry's distance from it; for the first entry that is 8 + 32 = 40.
        int _marker = pos - 8;

        ByteCodec.writeRectangle(pool, pos, bounds);
        pos += 16;

        ByteCodec.writeInt(pool, pos, mode);
        pos += 4;

        ByteBuffer buffer = ByteBuffer.wrap(pool, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(scaleX);
        buffer.putFloat(scaleY);
        pos += 8;

        ByteCodec.writeInt(pool, pos, shapes.length);
        pos += 4;

        for (int i = 0; i < shapes.length; i++) {
            pos = shapes[i].write(pool, pos, pos - _marker, isRelative());
        }

        return pos;
    }

    @Override
    protected void handle(RecordStream rs, Metafile metafile, int seq) throws FormatException2 {
        rs.drawShapes(metafile, shapes, mode, scaleX, scaleY);
    }

    protected abstract boolean isRelative();

}
