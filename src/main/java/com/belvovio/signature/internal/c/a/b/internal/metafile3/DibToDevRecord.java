/*
 * Decodes, re-encodes and replays a record that draws DIB data at a device position, holding a
 * compression flag, a scan-line count, a first scan line, destination bounds, a source origin and
 * the image. writeBytes fills the fields in payload order, and the flag it reads decides how
 * loadDibData treats the image bytes. play always uses the copy raster operation because the
 * record keeps no raster operation of its own.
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

public final class DibToDevRecord extends Record {
       
    Point origin;
       
    Rectangle bounds;
        
    short firstScan;
    
    short scanCount;
    
    boolean compressed;
    
    BmpImage imageData;
 

    @Override
    public void writeBytes(byte[] data, int index, int size) throws FormatException2, IOException {
        // Any nonzero value counts as compressed; writeRecordSize stores the flag back as 1 or 0,
        // so a stored 2 comes back as 1.
        compressed = ByteCodec.readShort(data, index) != 0;
        index += 2;

        // The scan count is read before the first scan, and writeRecordSize keeps that order.
        scanCount = ByteCodec.readShort(data, index);
        index += 2;

        firstScan = ByteCodec.readShort(data, index);
        index += 2;

        // coordinates are stored as y, x, height, width
        int x = ByteCodec.readShort(data, index + 2);
        int y = ByteCodec.readShort(data, index);
        int width = ByteCodec.readShort(data, index + 6);
        int height = ByteCodec.readShort(data, index + 4);
        index += 8;

        // Shorts are read as y, x, height, width, the same order BitmapRecord uses.
        bounds = new Rectangle(x, y, width, height);

        x = ByteCodec.readShort(data, index + 2);
        y = ByteCodec.readShort(data, index);

        origin = new Point(x, y);
        index += 4;

        imageData = new BmpImage();
        // The image starts after 18 fixed bytes: 2 for the flag, 2 for the count, 2 for the first
        // scan, 8 for bounds and 4 for origin.
        imageData.loadDibData(data, index, size - index, compressed);
    }

    @Override
    public int getRecordType() {
        return 3379;
    }

    @Override
    public int getRecordSize() {
        // 18 matches the fixed bytes read in writeBytes; the image part comes from getSize, where
        // the other DIB records use getLength.
        return 18 + imageData.getSize();
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset)
    {
        int i = offset;

        ByteCodec.writeShort(buffer, i, (short)(compressed ? 0x01 : 0x00));
        i += 2;

        ByteCodec.writeShort(buffer, i, scanCount);
        i += 2;

        ByteCodec.writeShort(buffer, i, firstScan);
        i += 2;

        // bounds and origin take 8 and 4 bytes, matching the spans writeBytes skips over.
        ByteCodec.writeShortRectangleReversed(buffer, i, bounds);
        i += 8;

        ByteCodec.writeShortPointReversed(buffer, i, origin);
        i += 4;

        return imageData.copyRawTo(buffer, i);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metaFile, int recordIndex)
            throws FormatException2 {
        // The source starts at origin with bounds' size; firstScan and scanCount play no part in
        // drawing.
        renderer.bitBlt(13369376, imageData.getImage(), new Rectangle(origin, bounds.getSize()), bounds); // SRCCOPY

        super.play(renderer, metaFile, recordIndex);
    }

    public Point getOrigin() {
        return origin;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public short getFirstScan() {
        return firstScan;
    }

    public short getScanCount() {
        return scanCount;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public BmpImage getImageData() {
        return imageData;
    }
}
