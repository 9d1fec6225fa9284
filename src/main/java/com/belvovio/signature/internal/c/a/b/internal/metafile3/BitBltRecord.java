/*
 * Decodes, re-encodes and replays one bitmap block-transfer metafile record that holds a raster
 * operation, a destination rectangle, a source rectangle and an embedded bitmap. writeBytes fills
 * all four fields from a byte array, and getRecordSize, writeRecordSize and play only read them,
 * so writeBytes must run first or the fields are still unset. play hands the same fields to the
 * renderer's bitBlt, then defers to the base record.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile3;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.lib.core.base.internal.bitmap.BmpImage;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.lib.core.base.internal.errors.FormatException2;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.awt.Rectangle;
import java.io.IOException;

public final class BitBltRecord extends Record {
       
    int rasterOp;
       
    Rectangle destRect;
       
    Rectangle srcRect;
    
    BmpImage imageData;

    @Override
    public void writeBytes(byte[] data, int index, int size) throws FormatException2, IOException {
        // The raster operation is a 4-byte int at the start of the payload; each rectangle after
        // it takes four 2-byte values.
        rasterOp = ByteCodec.readInt(data, index);
        index += 4;

        // rectangles are stored as height, width, y, x
        int dx = ByteCodec.readShort(data, index + 6);
        int dy = ByteCodec.readShort(data, index + 4);
        int dWidth = ByteCodec.readShort(data, index + 2);

        int dHeight = ByteCodec.readShort(data, index);
        // Moves past the whole 8-byte destination block so the next four reads land on the source
        // block.
        index += 8;

        destRect = new Rectangle(dx, dy, dWidth, dHeight);

        int sx = ByteCodec.readShort(data, index + 6);
        int sy = ByteCodec.readShort(data, index + 4);
        int sWidth = ByteCodec.readShort(data, index + 2);

        int sHeight = ByteCodec.readShort(data, index);
        index += 8;

        srcRect = new Rectangle(sx, sy, sWidth, sHeight);

        imageData = new BmpImage();
        // The bitmap starts 20 bytes into the payload (4 + 8 + 8); size is passed through as
        // given, not reduced by the bytes already read.
        imageData.decodeCompressed(data, index, size);
    }

    @Override
    public int getRecordType() {
        return 2851;
    }

    @Override
    public int getRecordSize() {
        // 20 counts the fixed fields: 4 for the raster operation plus 8 for each rectangle; the
        // bitmap's byte count is added on top.
        return 20 + imageData.getBitmapBytes();
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        int i = offset;

        ByteCodec.writeInt(buffer, i, rasterOp);
        i += 4;

        // Each rectangle takes 8 bytes, matching the 8-byte steps writeBytes takes for the
        // destination block and then the source block.
        ByteCodec.writeShortRectangleReversed(buffer, i, destRect);
        i += 8;

        ByteCodec.writeShortRectangleReversed(buffer, i, srcRect);
        i += 8;

        // The method returns whatever writeCoreHeader returns, not the local offset i.
        return imageData.writeCoreHeader(buffer, i);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metaFile, int recordIndex)
            throws FormatException2 {
        // The renderer takes the source before the destination, the opposite of their order in the
        // payload.
        renderer.bitBlt(rasterOp, imageData.getImage(), srcRect, destRect);

        super.play(renderer, metaFile, recordIndex);
    }

    public int getRasterOp() {
        return rasterOp;
    }

    public Rectangle getDestRect() {
        return destRect;
    }

    public Rectangle getSrcRect() {
        return srcRect;
    }

    public BmpImage getImageData() {
        return imageData;
    }
}
