/*
 * Reads, writes and sizes a record that holds a source rectangle, destination bounds, a raster op,
 * an origin, a transform, a color, a brush style and two bitmaps: a main one and a mask. Each
 * bitmap is stored as a header range plus a pixel-data range, with offsets counted from 8 bytes
 * before the data offset. read takes the fixed-width fields in order and checks all four ranges
 * before either BmpImage2 is built. write emits the same layout, recomputes the offsets from each
 * bitmap's header and data sizes, and appends the main bitmap and then the mask. getDataSize
 * counts the same 120 fixed bytes that write emits.
 */
package com.belvovio.signature.internal.core.graphics.emf.internal.records;

import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.thirdparty.graphics.emf.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.thirdparty.graphics.emf.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record with a bitmap and a mask bitmap.
 */
public final class DualBitmapRecord extends AbstractRecord
{

    /**
     * The first 16 bytes of the record, read and written back unchanged.
     */
    Rectangle srcBounds;
    /**
     * Built from a point and a dimension read as separate fields, and written back as location
     * then size.
     */
    Rectangle bounds;
    int rasterOp;
    Point origin;
    AffineTransform transform;
    Color color;
    int brushStyle;
    /**
     * Null until read runs; getDataSize and write treat a null bitmap as contributing no bytes and
     * zero offsets.
     */
    BmpImage2 bitmap;
    
    /**
     * The mask's origin, raster op and offsets come after the main bitmap's offset block in the
     * layout.
     */
    Point maskOrigin;
    int maskRop;
    BmpImage2 maskBitmap;

    public DualBitmapRecord()
    {
    }

    @Override
    public void read(byte[] data, int offset, int size) throws EmfException2, IOException
    {
        // Stored bitmap offsets are relative to this position. For example, if the data starts at
        // 108 the base is 100, and a stored offset of 128 lands at 228, just past the 120 fixed
        // bytes.
        final int start = offset - 8;

        // Read the various fields

        this.srcBounds = BinaryAccessor.readRectangle(data, offset);
        // Each advance must equal the width of the field just read, or every later field and
        // offset is misread.
        offset += 16;

        Point pos = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        
        Dimension size2 = BinaryAccessor.readDimension(data, offset);
        offset += 8;
        
        this.bounds = new Rectangle(pos, size2);
        
        this.rasterOp = BinaryAccessor.readInt(data, offset);
        offset += 4;

        this.origin = BinaryAccessor.readPoint(data, offset);
        offset += 8;

        // The transform takes 24 bytes, matching the 24 that write advances.
        this.transform = BinaryAccessor.readAffineTransform(data, offset);
        offset += 24;
        
        this.color = BinaryAccessor.readColor(data, offset);
        offset += 4;

        this.brushStyle = BinaryAccessor.readInt(data, offset);
        offset += 4;

        // 1. Read the offsets

        final int bitmapInfoOffset   = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmapInfoSize     = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmapInfoOffset2  = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmapInfoSize2    = BinaryAccessor.readInt(data, offset);
        offset += 4;
        
        this.maskOrigin = BinaryAccessor.readPoint(data, offset);
        offset += 8;

        this.maskRop     = BinaryAccessor.readInt(data, offset);
        offset += 4;

        // 2. Read the mask bitmap offsets
        final int bitmap2InfoOffset  = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmap2InfoSize    = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmap2InfoOffset2 = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmap2InfoSize2   = BinaryAccessor.readInt(data, offset);
        offset += 4;
        
        // All four ranges are checked before any bitmap is created, so an out-of-bounds header or
        // pixel range raises IOException instead of reaching setFromRawDib.
        checkRange(data, start, bitmapInfoOffset, bitmapInfoSize);
        checkRange(data, start, bitmapInfoOffset2, bitmapInfoSize2);
        checkRange(data, start, bitmap2InfoOffset, bitmap2InfoSize);
        checkRange(data, start, bitmap2InfoOffset2, bitmap2InfoSize2);

        final int imageOffset = start + bitmapInfoOffset;
        
        this.bitmap = new BmpImage2();
        // setFromRawDib receives absolute positions: the header at base plus its offset and the
        // pixel data at base plus its own offset, each with its length.
        this.bitmap.setFromRawDib(data, imageOffset, bitmapInfoSize, start + bitmapInfoOffset2, bitmapInfoSize2);
        
        final int imageOffset2 = start + bitmap2InfoOffset;

        this.maskBitmap = new BmpImage2();
        this.maskBitmap.setFromRawDib(data, imageOffset2, bitmap2InfoSize, start + bitmap2InfoOffset2, bitmap2InfoSize2);
    }
    
    /**
     * Adds in long so a large offset cannot wrap to a negative int, and rejects a negative start,
     * a negative length or an end past the array. A zero-length range ending exactly at
     * data.length passes.
     */
    private static void checkRange(byte[] data, int start, int offset, int length) throws IOException
    {
        final long from = (long) start + offset;
        if (from < 0 || length < 0 || from + length > data.length)
        {
            throw new IOException("Bitmap data lies outside the record");
        }
    }

    /**
     * @return record type.
     */
    @Override
    public int getType()
    {
        return 78;
    }

    /**
     * @return Record size
     */
    @Override
    public int getDataSize()
    {
        // 120 is the count of fixed bytes write emits before the bitmaps, so this size must change
        // whenever that field layout changes.
        return 120 + (this.bitmap != null ? this.bitmap.getLength() : 0) + (this.maskBitmap != null ? this.maskBitmap.getLength() : 0);
    }

    /**
     * Save the record to the raw data; return the new
     * offset.
     * 
     * @param data Data array.
     * @param offset Beginning position.
     * @return Final position
     */
    @Override
    public int write(byte[] data, int offset)
    {
        final int start = offset - 8;

        BinaryAccessor.writeRectangle(data, offset, this.srcBounds);
        offset += 16;
        BinaryAccessor.writePoint(data, offset, this.bounds.getLocation());
        offset += 8;
        BinaryAccessor.writeDimension(data, offset, this.bounds.getSize());
        offset += 8;
        BinaryAccessor.writeInt(data, offset, this.rasterOp);
        offset += 4;
        BinaryAccessor.writePoint(data, offset, this.origin);
        offset += 8;
        BinaryAccessor.writeAffineTransform(data, offset, this.transform);
        offset += 24;
        BinaryAccessor.writeColor(data, offset, this.color);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, this.brushStyle);
        offset += 4;
        
        // A missing bitmap is written as four zero values.
        int diBitsOffset = 0;
        int diBitsLength = 0;
        int diBitsOffset2 = 0;
        int diBitsLength2 = 0;
        
        if (bitmap != null)
        {
            // 128 is the 8-byte base gap plus the 120 fixed bytes, so the main header starts right
            // after the fixed fields, with its pixel data directly after it.
            diBitsOffset = 128;
            diBitsLength = bitmap.getHeaderSize();
            diBitsOffset2 = diBitsOffset + diBitsLength;
            diBitsLength2 = bitmap.getImageDataSize();
        }

        BinaryAccessor.writeInt(data, offset, diBitsOffset);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, diBitsLength);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, diBitsOffset2);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, diBitsLength2);
        offset += 4;

        BinaryAccessor.writePoint(data, offset, this.maskOrigin);
        offset += 8;
        BinaryAccessor.writeInt(data, offset, this.maskRop);
        offset += 4;

        int diBitsOffset3 = 0;
        int diBitsLength3 = 0;
        int diBitsOffset4 = 0;
        int diBitsLength4 = 0;

        if (maskBitmap != null)
        {
            // The mask follows the main bitmap's header and data. For example, a 40-byte header
            // with 400 bytes of pixels puts the mask header at 568. With no main bitmap both
            // lengths are 0, so the mask starts at 128.
            diBitsOffset3 = 128 + diBitsLength + diBitsLength2;
            diBitsLength3 = maskBitmap.getHeaderSize();
            diBitsOffset4 = diBitsOffset3 + diBitsLength3;
            diBitsLength4 = maskBitmap.getImageDataSize();
        }

        BinaryAccessor.writeInt(data, offset, diBitsOffset3);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, diBitsLength3);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, diBitsOffset4);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, diBitsLength4);
        offset += 4;

        // The copy order must match the offsets computed above: main bitmap first, then the mask.
        // Each copyTo returns the position after its bytes.
        if (bitmap != null)
        {
            offset = this.bitmap.copyTo(data, offset);
        }
        
        if (maskBitmap != null)
        {
            offset = this.maskBitmap.copyTo(data, offset);
        }

        return offset;
    }
    

    /**
     * @return the bitmap
     */
    public BmpImage2 getBitmap()
    {
        // Only the main bitmap is exposed; the mask has no accessor in this class.
        return bitmap;
    }

}
