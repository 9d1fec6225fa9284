/*
 * Holds one metafile record made of a 4-byte flags word, two rectangles stored as four shorts
 * each, and a bitmap, and moves it between bytes and drawing. read fills the fields that writeTo
 * later serializes in the same order, and getBodySize reports their byte count. playRecord draws
 * the bitmap with the flags before handing control to the base Record.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecord;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Rectangle;
import java.io.IOException;

public final class BitmapExtentFixedRecord extends Record {
    int flags;
    Rectangle bounds;
    Rectangle clipBounds;
    BmpImage2 payload;

    @Override
    public void read(byte[] buffer, int offset, int size) throws RenderException, IOException {
        flags = ByteUtils.readInt(buffer, offset);
        // Each rectangle is stored height, width, y, x. The offset advances past the flags before
        // the other arguments are read, so with offset 0 bounds.x is at byte 10, y at 8, width at
        // 6 and height at 4.
        bounds = new Rectangle(
                ByteUtils.readShort(buffer, (offset += 4) + 6),
                ByteUtils.readShort(buffer, offset + 4),
                ByteUtils.readShort(buffer, offset + 2),
                ByteUtils.readShort(buffer, offset));
        clipBounds = new Rectangle(
                ByteUtils.readShort(buffer, (offset += 8) + 6),
                ByteUtils.readShort(buffer, offset + 4),
                ByteUtils.readShort(buffer, offset + 2),
                ByteUtils.readShort(buffer, offset));
        payload = new BmpImage2();
        // The bitmap begins 20 bytes after the record start, which is why getBodySize adds 20 to
        // the bitmap size.
        payload.readCoreBitmap(buffer, offset += 8, size);
    }

    @Override
    public int getSize() {
        return 2851;
    }

    @Override
    public int getBodySize() {
        return 20 + payload.getBitmapSize();
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, flags);
        offset += 4;
        ByteUtils.writeRectangleReversed(buffer, offset, bounds);
        ByteUtils.writeRectangleReversed(buffer, (offset += 8), clipBounds);
        return payload.writeCoreHeader(buffer, (offset += 8));
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int recordIndex) throws RenderException {
        context.drawImageRasterOp(flags, payload.getImage(), clipBounds, bounds);
        super.playRecord(context, metafile, recordIndex);
    }
}
