/*
 * Record of type 0xf43 that holds a 32-bit handle value, a 16-bit flags word, a clip rectangle, a
 * bounds rectangle and a DIB payload filling the rest of the record. read parses them in that
 * order, and write emits each rectangle field by field in the same height, width, y, x layout.
 * getDataSize reports the fixed 22 bytes plus the payload size. An instance is either filled by
 * read after the no-argument constructor or built directly from an image and two rectangles.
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

public final class ScaledFrameRecord extends Record {
    int handle;
    short flags;
    Rectangle clip;
    Rectangle bounds;
    BmpImage2 payload;

    /**
     * Leaves every field unset, so read must run before getDataSize, write or render, which
     * dereference the rectangles and the payload.
     */
    public ScaledFrameRecord() {
    }

    public ScaledFrameRecord(BmpImage2 payload, Rectangle clip, Rectangle bounds) {
        // flags stays 0 for records built this way.
        this.handle = 0xCC0020;
        this.payload = payload;
        this.clip = clip;
        this.bounds = bounds;
    }

    @Override
    public void read(byte[] data, int offset, int payloadEnd) throws EmfException2, IOException {
        handle = BinaryAccessor.readInt(data, offset);
        offset += 4;
        flags = BinaryAccessor.readShort(data, offset);
        offset += 2;
        // Offsets +6, +4, +2 and +0 give x, y, width and height, matching the reverse order that
        // write uses.
        clip = new Rectangle(BinaryAccessor.readShort(data, offset + 6), BinaryAccessor.readShort(data, offset + 4), BinaryAccessor.readShort(data, offset + 2), BinaryAccessor.readShort(data, offset));
        offset += 8;
        bounds = new Rectangle(BinaryAccessor.readShort(data, offset + 6), BinaryAccessor.readShort(data, offset + 4), BinaryAccessor.readShort(data, offset + 2), BinaryAccessor.readShort(data, offset));
        offset += 8;
        payload = new BmpImage2();
        // The payload length is whatever remains between the current offset and payloadEnd.
        payload.setDataFromDib(data, offset, payloadEnd - offset, false);
    }

    @Override
    public int getType() {
        return 0xf43;
    }

    @Override
    public int getDataSize() {
        // 22 is 4 for the handle, 2 for flags and 8 for each rectangle.
        return 22 + payload.getSize();
    }

    @Override
    public int write(byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, handle);
        offset += 4;
        BinaryAccessor.writeShort(data, offset, flags);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) clip.height);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) clip.width);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) clip.y);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) clip.x);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) bounds.height);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) bounds.width);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) bounds.y);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) bounds.x);
        offset += 2;
        // copyInto returns the offset after the payload, which becomes the record's end offset.
        offset = payload.copyInto(data, offset);
        return offset;
    }

    @Override
    public void render(GraphicsCanvas graphicsCanvas, Metafile metafile, int i) throws EmfException2 {
        // bounds, which is read second, is passed before clip.
        graphicsCanvas.setState(handle, payload.getImage(), bounds, clip);
        super.render(graphicsCanvas, metafile, i);
    }

    public int getHandle() {
        return handle;
    }

    public short getFlags() {
        return flags;
    }

    public Rectangle getClip() {
        return clip;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public BmpImage2 getPayload() {
        return payload;
    }
}
