/*
 * Decodes, builds, re-encodes and replays a DIB stretch-copy metafile record with a raster
 * operation, a destination rectangle, a source rectangle and DIB image data. A record is filled
 * either by writeBytes reading a payload or by the three-argument constructor, which fixes the
 * raster operation to the copy value; the no-argument constructor leaves every field unset until
 * writeBytes runs. play passes both rectangles to the renderer, and they are set independently, so
 * their sizes can differ.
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

public class DibStretchBltRecord extends Record {

   
    int rasterOp;
   
    Rectangle destRect;
   
    Rectangle srcRect;
       
    BmpImage imageData;
 

    public DibStretchBltRecord()
    {

    }

    /**
     * Stores the given image and rectangle references directly, so later changes made through
     * those references show in this record.
     */
    public DibStretchBltRecord(BmpImage image, Rectangle destRect, Rectangle srcRect)
    {
        rasterOp = 13369376; // SRCCOPY

        imageData = image;
        this.destRect = destRect;
        this.srcRect = srcRect;
    }

    @Override
    public void writeBytes(byte[] data, int index, int size) throws FormatException2, IOException {
        {
        // The layout matches the bitmap block-transfer record: a 4-byte raster operation, then two
        // 8-byte rectangles each ordered height, width, y, x.
        rasterOp = ByteCodec.readInt(data, index);
        index += 4;
        // rectangles are stored as height, width, y, x
        int dx = ByteCodec.readShort(data, index + 6);
        int dy = ByteCodec.readShort(data, index + 4);
        int dWidth = ByteCodec.readShort(data, index + 2);

        int dHeight = ByteCodec.readShort(data, index);
        index += 8;

        // Example: shorts 100, 200, 5, 7 at index, +2, +4, +6 give height 100, width 200, y 5, x
        // 7, so destRect is (7, 5, 200, 100).
        destRect = new Rectangle(dx, dy, dWidth, dHeight);

        int sx = ByteCodec.readShort(data, index + 6);
        int sy = ByteCodec.readShort(data, index + 4);
        int sWidth = ByteCodec.readShort(data, index + 2);

        int sHeight = ByteCodec.readShort(data, index);
        index += 8;

        srcRect = new Rectangle(sx, sy, sWidth, sHeight);

        imageData = new BmpImage();
        // The DIB starts 20 bytes in and is loaded raw with the compression flag false; the length
        // passed is size minus the current index.
        imageData.loadDibData(data, index, size - index, false);
    }
    }

    @Override
    public int getRecordType() {
        return 2881;
    }

    @Override
    public int getRecordSize() {
        // 20 fixed bytes (4 + 8 + 8) plus the raw image length.
        return 20 + imageData.getLength();
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        int i = offset;

        ByteCodec.writeInt(buffer, i, rasterOp);
        i += 4;

        // Each rectangle is written height, width, y, x, the order writeBytes reads, so a decoded
        // record writes back in the same layout; the casts keep only the low 16 bits.
        ByteCodec.writeShort(buffer, i, (short)destRect.height);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)destRect.width);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)destRect.y);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)destRect.x);
        i += 2;

        ByteCodec.writeShort(buffer, i, (short)srcRect.height);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)srcRect.width);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)srcRect.y);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)srcRect.x);
        i += 2;

        // Image bytes follow directly after the source rectangle, 20 bytes past offset, and the
        // result is whatever copyRawTo returns.
        return imageData.copyRawTo(buffer, i);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metaFile, int recordIndex)
            throws FormatException2 {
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
