/*
 * Reads, writes and renders a record made of a 32-bit raster operation and a rectangle, applying
 * the operation over that rectangle through bitBlt. The 12 data bytes are the int followed by four
 * 16-bit values in the order height, width, y, x, and read and write keep that same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Rectangle;
import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class BitmapBoundsRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.Record {

    Rectangle bounds;
    int rasterOp;

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        rasterOp = BinaryAccessor.readInt(content, offset);
        offset += 4;

        // The four shorts are stored in reverse order, so x comes from offset + 6 and height from
        // offset itself.
        bounds = new Rectangle(BinaryAccessor.readShort(content, offset + 6),
            BinaryAccessor.readShort(content, offset + 4),
            BinaryAccessor.readShort(content, offset + 2),
            BinaryAccessor.readShort(content, offset));
    }

    @Override
    public int getType() {
        return 0x61D;
    }

    @Override
    public int getDataSize() {
        // 4 bytes of raster operation plus four 2-byte rectangle values.
        return 12;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        BinaryAccessor.writeInt(dst, dstOffset, rasterOp);
        dstOffset += 4;

        // Each value is cut to 16 bits, so a rectangle value outside the short range does not
        // survive a write followed by a read.
        BinaryAccessor.writeShort(dst, dstOffset, (short) bounds.height);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, (short) bounds.width);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, (short) bounds.y);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, (short) bounds.x);
        dstOffset += 2;

        return dstOffset;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // bounds is passed for both rectangle arguments, and null for the remaining one.
        canvas.bitBlt(rasterOp, null, bounds, bounds);
        super.render(canvas, metafile, depth);
    }
}
