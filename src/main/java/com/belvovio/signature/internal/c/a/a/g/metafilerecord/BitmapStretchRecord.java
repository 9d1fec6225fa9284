/*
 * Holds a metafile record with a 4-byte raster operation, a destination rectangle, a source origin
 * and an optional raw DIB, and reads, writes and draws it. A body with no DIB carries one extra
 * short after the top-left corner, so read, getBodySize and writeTo all branch on that case and
 * must stay in agreement. playRecord draws the DIB from a source rectangle sized like bounds.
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

public final class BitmapStretchRecord extends Record {
    int rasterOp;
    Rectangle bounds;
    Point origin;
    BmpImage2 payload;

    @Override
    public void read(byte[] buffer, int offset, int size) throws RenderException, IOException {
        rasterOp = ByteUtils.readInt(buffer, offset);
        short top = ByteUtils.readShort(buffer, offset += 4);
        short left = ByteUtils.readShort(buffer, offset += 2);
        // An 18-byte body is the no-DIB form: 4 flag bytes, one skipped short and six shorts. With
        // offset 0 the skip moves height to byte 10 and leaves size - offset at zero for
        // setRawDib.
        if (size == 18) {
            offset += 2;
        }
        short height = ByteUtils.readShort(buffer, offset += 2);
        short width = ByteUtils.readShort(buffer, offset += 2);
        short originY = ByteUtils.readShort(buffer, offset += 2);
        short originX = ByteUtils.readShort(buffer, offset += 2);
        bounds = new Rectangle(left, top, width, height);
        origin = new Point(originX, originY);
        payload = new BmpImage2();
        payload.setRawDib(buffer, offset += 2, size - offset, false);
    }

    @Override
    public int getSize() {
        return 2368;
    }

    @Override
    public int getBodySize() {
        int dibSize = payload.getPayloadLength();
        if (dibSize == 0) {
            // The empty form is 18 bytes, two more than 16 + 0, because writeTo adds a zero short
            // when there is no DIB.
            return 18;
        }
        return 16 + dibSize;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        int dibSize = payload.getPayloadLength();
        ByteUtils.writeInt(buffer, offset, rasterOp);
        ByteUtils.writeShort(buffer, offset += 4, (short) bounds.y);
        ByteUtils.writeShort(buffer, offset += 2, (short) bounds.x);
        if (dibSize == 0) {
            ByteUtils.writeShort(buffer, offset += 2, (short) 0);
        }
        ByteUtils.writeShort(buffer, offset += 2, (short) bounds.height);
        ByteUtils.writeShort(buffer, offset += 2, (short) bounds.width);
        ByteUtils.writeShort(buffer, offset += 2, (short) origin.y);
        ByteUtils.writeShort(buffer, offset += 2, (short) origin.x);
        return payload.copyTo(buffer, offset += 2);
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int recordIndex) throws RenderException {
        Rectangle rectangle = new Rectangle(origin, bounds.getSize());
        // A negative size is flipped so the rectangle keeps its extent but starts at the other
        // edge: origin y 10 with height -4 becomes y 6 with height 4. bounds itself is passed
        // unchanged.
        if (rectangle.height < 0) {
            rectangle.height = -rectangle.height;
            rectangle.y -= rectangle.height;
        }
        if (rectangle.width < 0) {
            rectangle.width = -rectangle.width;
            rectangle.x -= rectangle.width;
        }
        context.drawImageRasterOp(rasterOp, payload.getImage(), rectangle, bounds);
        super.playRecord(context, metafile, recordIndex);
    }
}
