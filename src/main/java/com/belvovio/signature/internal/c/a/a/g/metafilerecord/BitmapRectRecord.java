/*
 * Holds a metafile record with a 2-byte mode, a destination rectangle, a source origin point and a
 * bitmap, and reads, writes and draws it. playRecord builds the source rectangle from origin plus
 * the width and height of bounds, so source and destination share one size.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecord;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class BitmapRectRecord extends Record {
    int mode;
    Rectangle bounds;
    Point origin;
    BmpImage2 payload;

    @Override
    public void read(byte[] buffer, int offset, int size) throws RenderException, IOException {
        mode = ByteUtils.readShort(buffer, offset);
        // After the mode the fields sit at fixed offsets from the record start o: y at o+2, x at
        // o+4, height at o+6 and width at o+8, then origin y at o+10 and origin x at o+12.
        bounds = new Rectangle(
                ByteUtils.readShort(buffer, (offset += 2) + 2),
                ByteUtils.readShort(buffer, offset),
                ByteUtils.readShort(buffer, offset + 6),
                ByteUtils.readShort(buffer, offset + 4));
        origin = new Point(
                ByteUtils.readShort(buffer, (offset += 8) + 2),
                ByteUtils.readShort(buffer, offset));
        payload = new BmpImage2();
        // The bitmap starts at o+14, matching the 14 that getBodySize adds to the bitmap size.
        payload.readCoreBitmap(buffer, offset += 4, size);
    }

    @Override
    public int getSize() {
        return 2338;
    }

    @Override
    public int getBodySize() {
        return 14 + payload.getBitmapSize();
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeShort(buffer, offset, (short) mode);
        ByteUtils.writePointReversed(buffer, offset += 2, bounds.getLocation());
        ByteUtils.writeDimensionShort(buffer, offset += 4, bounds.getSize());
        ByteUtils.writePointReversed(buffer, offset += 4, origin);
        return payload.writeCoreHeader(buffer, offset += 4);
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int recordIndex) throws RenderException {
        // The short mode is passed as the int flags argument, which the other records fill from a
        // 4-byte field.
        context.drawImageRasterOp(mode, payload.getImage(), new Rectangle(origin.x, origin.y,
                bounds.width, bounds.height), bounds);
        super.playRecord(context, metafile, recordIndex);
    }
}
