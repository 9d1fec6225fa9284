/*
 * Holds a metafile record with a 4-byte flags word, a 2-byte mode, destination and source
 * rectangles and a raw DIB, and reads, writes and draws it. It is either filled by read from bytes
 * or built directly around an existing bitmap with the three-argument constructor. playRecord
 * draws the DIB from srcBounds into destBounds using flags.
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

public final class RegionPairRecord extends Record {
    int flags;
    short mode;
    Rectangle destBounds;
    Rectangle srcBounds;
    BmpImage2 payload;

    public RegionPairRecord() {
    }

    public RegionPairRecord(BmpImage2 bitmap2, Rectangle dest, Rectangle src) {
        // Uses a fixed flags value. mode is not set here, so it keeps Java's default of zero and
        // writeTo emits 0 for it.
        flags = 13369376;
        payload = bitmap2;
        destBounds = dest;
        srcBounds = src;
    }

    @Override
    public void read(byte[] buffer, int offset, int size) throws RenderException, IOException {
        flags = ByteUtils.readInt(buffer, offset);
        mode = ByteUtils.readShort(buffer, offset += 4);
        // Each rectangle is stored height, width, y, x; from record start o, destBounds occupies
        // o+6 to o+13 and srcBounds occupies o+14 to o+21.
        destBounds = new Rectangle(
                ByteUtils.readShort(buffer, (offset += 2) + 6),
                ByteUtils.readShort(buffer, offset + 4),
                ByteUtils.readShort(buffer, offset + 2),
                ByteUtils.readShort(buffer, offset));
        srcBounds = new Rectangle(
                ByteUtils.readShort(buffer, (offset += 8) + 6),
                ByteUtils.readShort(buffer, offset + 4),
                ByteUtils.readShort(buffer, offset + 2),
                ByteUtils.readShort(buffer, offset));
        payload = new BmpImage2();
        // Arguments are evaluated left to right, so offset is already o+22 when size - offset is
        // taken, giving the DIB the rest of the record; this is the 22 that getBodySize adds.
        payload.setRawDib(buffer, offset += 8, size - offset, false);
    }

    @Override
    public int getSize() {
        return 3907;
    }

    @Override
    public int getBodySize() {
        return 22 + payload.getPayloadLength();
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, flags);
        // Mode and the eight shorts follow in the same order that read parses them, so the DIB
        // lands at offset + 22.
        ByteUtils.writeShort(buffer, (offset += 4), mode);
        ByteUtils.writeShort(buffer, (offset += 2), (short) destBounds.height);
        ByteUtils.writeShort(buffer, (offset += 2), (short) destBounds.width);
        ByteUtils.writeShort(buffer, (offset += 2), (short) destBounds.y);
        ByteUtils.writeShort(buffer, (offset += 2), (short) destBounds.x);
        ByteUtils.writeShort(buffer, (offset += 2), (short) srcBounds.height);
        ByteUtils.writeShort(buffer, (offset += 2), (short) srcBounds.width);
        ByteUtils.writeShort(buffer, (offset += 2), (short) srcBounds.y);
        ByteUtils.writeShort(buffer, (offset += 2), (short) srcBounds.x);
        return payload.copyTo(buffer, (offset += 2));
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int recordIndex) throws RenderException {
        context.drawImageRasterOp(flags, payload.getImage(), srcBounds, destBounds);
        super.playRecord(context, metafile, recordIndex);
    }
}
