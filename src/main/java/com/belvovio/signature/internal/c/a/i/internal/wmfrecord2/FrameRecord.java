/*
 * Record of type 0xb23 that holds a 32-bit handle value, two rectangles and a bitmap payload. read
 * takes the handle, then the bounds and clip rectangles, each as four 16-bit values stored height
 * first, and passes the bytes up to payloadEnd to the bitmap. write emits the same fields in the
 * same order. render hands them to the canvas before the base Record rendering runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord2;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.vector.metafiles.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.vector.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import java.awt.Rectangle;
import java.io.IOException;

public final class FrameRecord extends Record {
    int handle;
    Rectangle bounds;
    Rectangle clip;
    BmpImage2 payload;

    @Override
    public void read(byte[] data, int offset, int payloadEnd) throws EmfException2, IOException {
        handle = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // The word at offset+6 is x, +4 is y, +2 is width and +0 is height, so in the data the
        // rectangle appears as height, width, y, x.
        bounds = new Rectangle(BinaryAccessor.readShort(data, offset + 6), BinaryAccessor.readShort(data, offset + 4), BinaryAccessor.readShort(data, offset + 2), BinaryAccessor.readShort(data, offset));
        offset += 8;
        clip = new Rectangle(BinaryAccessor.readShort(data, offset + 6), BinaryAccessor.readShort(data, offset + 4), BinaryAccessor.readShort(data, offset + 2), BinaryAccessor.readShort(data, offset));
        offset += 8;
        payload = new BmpImage2();
        payload.readPaletteBitmap(data, offset, payloadEnd);
    }

    @Override
    public int getType() {
        return 0xb23;
    }

    @Override
    public int getDataSize() {
        // 20 covers the 4-byte handle and the two 8-byte rectangles ahead of the payload.
        return 20 + payload.getStorageSize();
    }

    @Override
    public int write(byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, handle);
        offset += 4;
        BinaryAccessor.writeRectangleShortReversed(data, offset, bounds);
        offset += 8;
        BinaryAccessor.writeRectangleShortReversed(data, offset, clip);
        offset += 8;
        offset = payload.writeCoreHeader(data, offset);
        return offset;
    }

    @Override
    public void render(GraphicsCanvas graphicsCanvas, Metafile metafile, int i) throws EmfException2 {
        // The rectangle read second is passed before the one read first, the same order
        // ScaledFrameRecord uses for its fields.
        graphicsCanvas.setState(handle, payload.getImage(), clip, bounds);
        super.render(graphicsCanvas, metafile, i);
    }

    public int getHandle() {
        return handle;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Rectangle getClip() {
        return clip;
    }

    public BmpImage2 getPayload() {
        return payload;
    }
}
