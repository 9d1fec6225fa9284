/*
 * Reads, writes and draws a brush record that shares the leading layout of the dual-bitmap record
 * but carries at most one bitmap. A zero header offset marks that no bitmap is present. read
 * builds a bitmap only when that offset is nonzero, and write emits 16 zero bytes when the bitmap
 * is null, so the two sides agree. With a bitmap, processRecord draws it into the normalized
 * bounds with the stored raster op. Without one, four specific raster-op values each select a fill
 * of the bounds, and any other value draws nothing.
 */
package com.belvovio.signature.internal.core.graphics.emf.internal.records;

import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.thirdparty.graphics.emf.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.thirdparty.graphics.emf.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

/**
 * Pattern brush record.
 */
public final class PatternBrushRecord extends AbstractRecord
{

    /**
     * The first 16 bytes of the record, read and written back unchanged.
     */
    Rectangle srcBounds;
    Rectangle bounds;
    int rasterOp;
    Point origin;
    AffineTransform transform;
    Color color;
    int brushStyle;

    /**
     * Null when the stored header offset is 0.
     */
    BmpImage2 bitmap;

    public PatternBrushRecord()
    {
    }

    @Override
    public void read(byte[] data, int offset, int size) throws EmfException2, IOException
    {
        // Stored bitmap offsets are counted from 8 bytes before the data offset.
        final int start = offset - 8;

        // Read the various fields

        this.srcBounds = BinaryAccessor.readRectangle(data, offset);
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

        this.transform = BinaryAccessor.readAffineTransform(data, offset);
        offset += 24;
        
        this.color = BinaryAccessor.readColor(data, offset);
        offset += 4;

        this.brushStyle = BinaryAccessor.readInt(data, offset);
        offset += 4;

        // Read the offsets

        final int bitmapInfoOffset   = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmapInfoSize     = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmapInfoOffset2  = BinaryAccessor.readInt(data, offset);
        offset += 4;
        final int bitmapInfoSize2    = BinaryAccessor.readInt(data, offset);
        offset += 4;
        
        // Computed before the zero test but used only when a bitmap is present.
        final int imageOffset = start + bitmapInfoOffset;

        // A zero header offset means no bitmap: neither range is checked, and the three other
        // values are ignored.
        if (bitmapInfoOffset != 0)
        {
            checkRange(data, start, bitmapInfoOffset, bitmapInfoSize);
            checkRange(data, start, bitmapInfoOffset2, bitmapInfoSize2);
            this.bitmap = new BmpImage2();
            this.bitmap.setFromRawDib(data, imageOffset, bitmapInfoSize, start + bitmapInfoOffset2, bitmapInfoSize2);
        }
    }
    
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
        return 76;
    }

    /**
     * @return Record size
     */
    @Override
    public int getDataSize()
    {
        // 92 is the number of fixed bytes write emits before the bitmap.
        return 92 + (this.bitmap != null ? this.bitmap.getLength() : 0);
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
        
        // Four zero ints, so read's zero-offset test sees no bitmap when the record is read back.
        if (this.bitmap == null)
        {
            // indicate that there is no bitmap
            Arrays.fill(data, offset, offset + 16, (byte)0);
            offset += 16;
        }
        else
        {
            // 100 is the 8-byte base gap plus the 92 fixed bytes, so the header directly follows
            // the fixed fields and the pixels follow the header.
            int diBitsOffset = 100;
            int diBitsLength = this.bitmap.getHeaderSize();
            int diBitsOffset2 = diBitsOffset + diBitsLength;
            int diBitsLength2 = this.bitmap.getImageDataSize();

            BinaryAccessor.writeInt(data, offset, diBitsOffset);
            offset += 4;
            BinaryAccessor.writeInt(data, offset, diBitsLength);
            offset += 4;
            BinaryAccessor.writeInt(data, offset, diBitsOffset2);
            offset += 4;
            BinaryAccessor.writeInt(data, offset, diBitsLength2);
            offset += 4;
            
            offset = this.bitmap.copyTo(data, offset);
        }
        
        return offset;
    }

    @Override
    public void processRecord(EmfStateManager stateManager, Metafile metafile, int index) throws EmfException2
    {
        Object brush = null;
        
        if (this.bitmap != null)
        {
            BufferedImage image = this.bitmap.getImage();

            // Normalize the overall bounds.
            Rectangle br = this.bounds;
            // drawBitmap receives a rectangle with non-negative width and height.
            br = normalizeRect(br);
            stateManager.drawBitmap(this.rasterOp, image, br, null);
        }
        else if (this.rasterOp == 15728673)
        {
            // Without a bitmap, these branches pass this.bounds as stored, without normalizing it.
            // A raster op matching none of the four values leaves the canvas untouched.
            stateManager.fillRect(this.bounds);
        }
        else if (this.rasterOp == 5898313)
        {
            stateManager.fillWithComposite(GraphicsCanvas.COMPOSITE_ADD, this.bounds);
        }
        else if (this.rasterOp == 10485961)    // screening
        {
            stateManager.fillWithComposite(GraphicsCanvas.COMPOSITE_SCREEN, this.bounds);
        }
        else if (this.rasterOp == 11141161)     // hard light
        {
            stateManager.fillWithComposite(GraphicsCanvas.COMPOSITE_HARD_LIGHT, this.bounds);
        }
    }

    /**
     * Returns the same object when both sizes are non-negative; otherwise it flips each negative
     * side and moves its origin back by the flipped amount. For example, (10,20,-5,-8) becomes
     * (5,12,5,8).
     */
    private Rectangle normalizeRect(Rectangle br)
    {
        final int h0 = br.height;
        final int w0 = br.width;
        if (h0 >= 0 && w0 >= 0)
            return br;
        
        int x0 = br.x;
        int y0 = br.y;
        
        int h = h0;
        int w = w0;
        if (h < 0)
        {
            h = -h;
            y0 -= h;
        }
        if (w < 0)
        {
            w = -w;
            x0 -= w;
        }
        
        return new Rectangle(x0, y0, w, h);
    }

    /**
     * @return the bitmap
     */
    public BmpImage2 getBitmap()
    {
        return bitmap;
    }
}
