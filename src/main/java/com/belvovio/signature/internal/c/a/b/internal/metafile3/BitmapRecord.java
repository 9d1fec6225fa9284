/*
 * Decodes, re-encodes and replays a bitmap metafile record whose payload holds a 2-byte raster
 * operation, a destination rectangle, a source origin and an embedded bitmap. writeBytes sets the
 * four fields; getRecordSize, writeRecordSize and play only read them, so decoding must come
 * first. On play the source rectangle is built from origin with the width and height of bounds, so
 * source and destination always share one size.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile3;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.lib.core.base.internal.bitmap.BmpImage;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.lib.core.base.internal.errors.FormatException2;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class BitmapRecord extends Record {
    
    Point origin;
           
    Rectangle bounds;
    
    int rasterOp;
    
    BmpImage imageData;

    @Override
    public void writeBytes(byte[] data, int index, int size) throws FormatException2, IOException {
         {
        // Only two bytes hold the raster operation here, unlike the 4-byte int read by the other
        // block-transfer records.
        rasterOp = ByteCodec.readShort(data, index);
        index += 2;
        // coordinates are stored as y, x, height, width
        int x = ByteCodec.readShort(data, index + 2);
        int y = ByteCodec.readShort(data, index);
        int width = ByteCodec.readShort(data, index + 6);
        int height = ByteCodec.readShort(data, index + 4);
        index += 8;

        // Example: shorts 10, 20, 30, 40 at index, +2, +4, +6 give y=10, x=20, height=30,
        // width=40, so bounds is (20, 10, 40, 30).
        bounds = new Rectangle(x, y, width, height);

        // The origin keeps the same y-then-x order in its own 4-byte block.
        x = ByteCodec.readShort(data, index + 2);
        y = ByteCodec.readShort(data, index);

        origin = new Point(x, y);
        index += 4;

        imageData = new BmpImage();
        // Bitmap data begins 14 bytes into the payload (2 + 8 + 4).
        imageData.decodeCompressed(data, index, size);
    }
    }

    @Override
    public int getRecordType() {
        return 2338;
    }

    @Override
    public int getRecordSize() {
        // 14 is the fixed part: 2 raster-operation bytes, 8 for bounds and 4 for origin.
        return 14 + imageData.getBitmapBytes();
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        int i = offset;

        ByteCodec.writeShort(buffer, i, (short)rasterOp);
        i += 2;

        // bounds is written as a 4-byte location and then a 4-byte size, the same 8 bytes
        // writeBytes consumed for it.
        ByteCodec.writeShortPointReversed(buffer, i, bounds.getLocation());
        i += 4;

        ByteCodec.writeShortDimensionReversed(buffer, i, bounds.getSize());
        i += 4;

        ByteCodec.writeShortPointReversed(buffer, i, origin);
        i += 4;

        return imageData.writeCoreHeader(buffer, i);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metaFile, int recordIndex)
            throws FormatException2 {
        // The source takes origin's coordinates with bounds' width and height.
        renderer.bitBlt(rasterOp, imageData.getImage(), new Rectangle(origin.x, origin.y, bounds.width, bounds.height), bounds);

        super.play(renderer, metaFile, recordIndex);
    }

    public Point getOrigin() {
        return origin;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public int getRasterOp() {
        return rasterOp;
    }

    public BmpImage getImageData() {
        return imageData;
    }
}
