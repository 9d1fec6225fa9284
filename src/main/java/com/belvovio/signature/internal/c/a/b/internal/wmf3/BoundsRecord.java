/*
 * Holds a 4-byte int followed by a rectangle stored as four shorts, and reads and writes them in
 * one fixed 12-byte layout. At play time it hands the int to the renderer's bitBlt, with no source
 * object and with bounds passed for both rectangle arguments.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.metafile.records4.Record;
import java.awt.Rectangle;
import java.io.IOException;

public final class BoundsRecord extends Record {

    /**
     * Raw 4-byte value passed straight to bitBlt and not interpreted in this class.
     */
    int value;
    Rectangle bounds;

    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {

        value = ByteCodec.readInt(data, offset);
        offset += 4;

        // stored in reverse order: height, width, y, x
        bounds = new Rectangle(ByteCodec.readShort(data, offset + 6), ByteCodec.readShort(data, offset + 4), ByteCodec.readShort(data, offset + 2), ByteCodec.readShort(data, offset));

    }

    @Override
    public int getRecordType() {
        return 1565;
    }

    @Override
    public int getRecordSize() {
        // Fixed size: 4 bytes for value plus four 2-byte shorts for the rectangle.
        return 12;
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        ByteCodec.writeInt(bytes, offset, value);
        offset += 4;

        // Each field is cast to short, so values outside -32768..32767 keep only their low 16
        // bits.
        ByteCodec.writeShort(bytes, offset, (short) bounds.height);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short) bounds.width);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short) bounds.y);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short) bounds.x);
        offset += 2;

        return offset;

    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        renderer.bitBlt(value, null, bounds, bounds);

        super.play(renderer, metafile, callCount);
    }
}
