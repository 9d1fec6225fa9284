/*
 * Holds a 32-bit raster operation code and a rectangle, stored as height, width, y, x. It plays by
 * asking the context for a raster-op image draw with no source image and the same rectangle as
 * source and target.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Rectangle;
import java.io.IOException;

public final class RectangleRecord extends Record {
    int rasterOp;
    Rectangle bounds;

    @Override
    public void read(byte[] bytes, int startIndex, int length) throws RenderException, IOException {
        // The operation is kept as a raw int; nothing here checks its value.
        rasterOp = ByteUtils.readInt(bytes, startIndex);
        // After the 4-byte operation come four shorts at offsets 0 height, 2 width, 4 y and 6 x,
        // so the Rectangle constructor takes them from the end backwards.
        startIndex += 4;
        // reverse bounds
        bounds = new Rectangle(ByteUtils.readShort(bytes, startIndex + 6),
                ByteUtils.readShort(bytes, startIndex + 4),
                ByteUtils.readShort(bytes, startIndex + 2),
                ByteUtils.readShort(bytes, startIndex));
    }

    @Override
    public int getSize() {
        return 1565;
    }

    @Override
    public int getBodySize() {
        // 4 bytes of operation plus four 2-byte fields.
        return 12;
    }

    @Override
    public int writeTo(byte[] byteBuf, int startIndex) {
        ByteUtils.writeInt(byteBuf, startIndex, rasterOp);
        startIndex += 4;
        // Writes the fields in the same reversed order that read expects.
        ByteUtils.writeShort(byteBuf, startIndex, (short)bounds.height);
        startIndex += 2;
        ByteUtils.writeShort(byteBuf, startIndex, (short)bounds.width);
        startIndex += 2;
        ByteUtils.writeShort(byteBuf, startIndex, (short)bounds.y);
        startIndex += 2;
        ByteUtils.writeShort(byteBuf, startIndex, (short)bounds.x);
        startIndex += 2;
        return startIndex;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        renderingContext.drawImageRasterOp(rasterOp, null, bounds, bounds);
        super.playRecord(renderingContext, metafile, snObject);
    }
}
