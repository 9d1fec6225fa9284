/*
 * Decodes, re-encodes and replays a device-independent bitmap block-transfer record with a raster
 * operation, destination bounds, a source origin and optional DIB data. The payload has two
 * shapes: an 18-byte form with no image and an extra 2-byte slot, and a longer form where the
 * image follows the fixed fields. writeBytes branches on the length, while getRecordSize and
 * writeRecordSize branch on whether the image is empty, which keeps decode and encode in step.
 * play turns negative source extents positive before calling the renderer.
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

public final class DibBitBltRecord extends Record {
            
    Point origin;
       
    Rectangle bounds;
             
    BmpImage imageData;
        
    int rasterOp;

    @Override
    public void writeBytes(byte[] data, int index, int size) throws FormatException2, IOException {
        // The 4-byte raster operation comes first; every later field is a single 2-byte value read
        // in order, y before x and height before width.
        rasterOp = ByteCodec.readInt(data, index);

        index += 4;
        short y = ByteCodec.readShort(data, index);
        index += 2;
        short x = ByteCodec.readShort(data, index);
        index += 2;

        if (size == 18)// an 18-byte record has no image and carries an extra zero field
        {
            // The slot sits between the destination position and its size, so without this skip
            // height, width and both origin values would be read two bytes early.
            index += 2;
        }

        short height = ByteCodec.readShort(data, index);
        index += 2;
        short width = ByteCodec.readShort(data, index);
        index += 2;

        short originY = ByteCodec.readShort(data, index);
        index += 2;
        short originX = ByteCodec.readShort(data, index);
        index += 2;

        // Values were read as y, x, height, width but Rectangle takes x, y, width, height; the
        // shorts widen to int with their sign kept.
        bounds = new Rectangle(x, y, width, height);
        origin = new Point(originX, originY);

        imageData = new BmpImage();
        // For an 18-byte record read from index 0, index ends at 18, so the length passed is 0; in
        // the long form the image starts 16 bytes in.
        imageData.loadDibData(data, index, size - index, false);
    }

    @Override
    public int getRecordType() {
        return 2368;
    }

    @Override
    public int getRecordSize() {
        // An empty image selects the 18-byte form; otherwise 16 fixed bytes (4 plus six 2-byte
        // fields) plus the image bytes.
        int imageSize = imageData.getLength();
        if (imageSize == 0) {
            return 18;
        } else {
            return 16 + imageSize;
        }
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        int i = offset;
        int imageSize = imageData.getLength();

        ByteCodec.writeInt(buffer, i, rasterOp);
        i += 4;

        ByteCodec.writeShort(buffer, i, (short)bounds.y);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)bounds.x);
        i += 2;

        // Mirrors the skip in writeBytes, keeping the short form at 18 bytes.
        if (imageSize == 0)
        {
            ByteCodec.writeShort(buffer, i, (short)0);
            i += 2;
        }

        ByteCodec.writeShort(buffer, i, (short)bounds.height);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)bounds.width);
        i += 2;

        ByteCodec.writeShort(buffer, i, (short)origin.y);
        i += 2;
        ByteCodec.writeShort(buffer, i, (short)origin.x);
        i += 2;

        // The result is whatever copyRawTo returns.
        return imageData.copyRawTo(buffer, i);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metaFile, int recordIndex)
            throws FormatException2 {
        // The source starts at origin and takes bounds' width and height, which may be negative.
        Rectangle srcRect = new Rectangle(origin, bounds.getSize());

        // A negative extent is made positive and the start moved back by it, so the rectangle
        // covers the same span; for example y=50, height=-20 becomes y=30, height=20.
        if (srcRect.height < 0) {
            srcRect.height = -srcRect.height;
            srcRect.y -= srcRect.height;
        }

        if (srcRect.width < 0) {
            srcRect.width = -srcRect.width;
            srcRect.x -= srcRect.width;
        }

        // Only the source copy is normalised; bounds goes to the renderer unchanged, negative
        // extents included.
        renderer.bitBlt(rasterOp, imageData.getImage(), srcRect, bounds);

        super.play(renderer, metaFile, recordIndex);
    }

    public Point getOrigin() {
        return origin;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public BmpImage getImageData() {
        return imageData;
    }

    public int getRasterOp() {
        return rasterOp;
    }
}
