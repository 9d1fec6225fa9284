/*
 * Holds a metafile record with a 4-byte flags word, two rectangles and a raw DIB, and reads it
 * from bytes, writes it back and draws it. Its layout matches BitmapExtentFixedRecord, but the
 * bitmap bytes are kept raw through setRawDib and copied back with copyTo, and writeTo spells out
 * each short. read and writeTo must keep the same field order so that written bytes line up with
 * what read expects.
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

public class BitmapExtentRecord extends Record {
    int flags;
    Rectangle bounds;
    Rectangle clipBounds;
    BmpImage2 payload;

    @Override
    public void read(byte[] buffer, int offset, int size) throws RenderException, IOException {
        flags = ByteUtils.readInt(buffer, offset);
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
        // Java evaluates offset += 8 before size - offset, so the DIB length is everything after
        // the 20 header bytes: with offset 0 and size 100 the DIB spans bytes 20 to 99, which is
        // 80 bytes.
        payload.setRawDib(buffer, offset += 8, size - offset, false);
    }

    @Override
    public int getSize() {
        return 2881;
    }

    @Override
    public int getBodySize() {
        return 20 + payload.getPayloadLength();
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, flags);
        offset += 4;
        // Shorts go out height, width, y, x, the reverse of the Rectangle constructor order,
        // mirroring the layout that read parses; the casts truncate values outside the short
        // range.
        ByteUtils.writeShort(buffer, offset, (short) bounds.height);
        ByteUtils.writeShort(buffer, (offset += 2), (short) bounds.width);
        ByteUtils.writeShort(buffer, (offset += 2), (short) bounds.y);
        ByteUtils.writeShort(buffer, (offset += 2), (short) bounds.x);
        ByteUtils.writeShort(buffer, (offset += 2), (short) clipBounds.height);
        ByteUtils.writeShort(buffer, (offset += 2), (short) clipBounds.width);
        ByteUtils.writeShort(buffer, (offset += 2), (short) clipBounds.y);
        ByteUtils.writeShort(buffer, (offset += 2), (short) clipBounds.x);
        return payload.copyTo(buffer, (offset += 2));
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int recordIndex) throws RenderException {
        context.drawImageRasterOp(flags, payload.getImage(), clipBounds, bounds);
        super.playRecord(context, metafile, recordIndex);
    }
}
