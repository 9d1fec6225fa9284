/*
 * Reads, writes and draws a single-bitmap image record made of a frame, bounds, four flag bytes, a
 * source position, a transform, a background color, extra flags, one bitmap's header and pixel
 * ranges, and the source size. read validates both ranges, builds the BmpImage2, and then calls
 * ensureOpaque. When opaqueFlag is MODE_USE_ALPHA and the image has no alpha, ensureOpaque swaps
 * in an ARGB copy. processRecord lazily computes a transform that fits the transformed source
 * rectangle onto bounds, caches it, and draws with a BlendComposite built from this record. The
 * four-argument constructor fills defaults for a record that is built in code and then written.
 */
package com.belvovio.signature.internal.core.graphics.emf.internal.records;

import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.graphics.blend.BlendComposite;
import com.belvovio.signature.internal.thirdparty.graphics.emf.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.thirdparty.graphics.emf.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.io.IOException;

/**
 * Bitmap image record.
 */
public final class ImageRecord extends AbstractRecord
{

    /**
     * Values compared against opaqueFlag; only MODE_USE_ALPHA changes behavior, in ensureOpaque.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_USE_ALPHA = 1;

    /**
     * Single bytes written back in the same order: flagsX, flagsY, depth, opaqueFlag.
     */
    byte flagsX;
    byte flagsY;
    Rectangle frame;
    Rectangle bounds;
    byte depth;

    /**
     * Opacity mode of the bitmap.
     */
    byte opaqueFlag;

    Rectangle sourceRect;
    AffineTransform transform;
    Color background;
    /**
     * Read and written back unchanged; the four-argument constructor leaves it 0.
     */
    int extraFlags;

    BmpImage2 bitmap;

    /**
     * Assigned only by processRecord on its first call and reused afterwards; read does not clear
     * it.
     */
    private AffineTransform cachedTransform;

    public ImageRecord()
    {
    }

    /**
     * frame and bounds receive the same Rectangle object, and opaqueFlag is set to MODE_USE_ALPHA
     * with an identity transform and a white background.
     */
    public ImageRecord(BmpImage2 bitmap, Rectangle sourceRect, Rectangle bounds, byte depth)
    {
        this.flagsY = 0;
        this.flagsX = 0;
        this.opaqueFlag = MODE_USE_ALPHA;
        this.sourceRect = sourceRect;
        this.bounds = bounds;
        this.frame = bounds;
        this.depth = depth;
        this.bitmap = bitmap;
        this.transform = new AffineTransform();
        this.background = Color.WHITE;
    }

    /**
     * @return record type.
     */
    @Override
    public int getType()
    {
        return 114;
    }

    /**
     * @return Record size
     */
    @Override
    public int getDataSize()
    {
        // 100 is the number of fixed bytes write emits before the bitmap.
        return 100 + (bitmap != null ? bitmap.getLength() : 0);
    }

    /**
     * Read record from raw data
     */
    @Override
    public void read(byte[] data, int offset, int size) throws EmfException2, IOException
    {
        // Unlike write, the base here is offset itself rather than offset - 8, which is why 8 is
        // subtracted from both stored bitmap offsets.
        final int start = offset;

        // Read the various fields

        this.frame = BinaryAccessor.readRectangle(data, offset);
        offset += 16;

        // The point and the dimension are read together from offset and offset + 8, so the single
        // advance covers 16 bytes.
        this.bounds = new Rectangle(BinaryAccessor.readPoint(data, offset), BinaryAccessor.readDimension(data, offset + 8));
        offset += 16;

        this.flagsX = data[offset++];
        this.flagsY = data[offset++];
        this.depth  = data[offset++];
        this.opaqueFlag = data[offset++];

        // The source position; its size is stored only at the end of the record, after the
        // offsets.
        Point pos = BinaryAccessor.readPoint(data, offset);
        offset += 8;

        this.transform = BinaryAccessor.readAffineTransform(data, offset);
        offset += 24;
        
        this.background = BinaryAccessor.readColor(data, offset);
        offset += 4;

        this.extraFlags = BinaryAccessor.readInt(data, offset);
        offset += 4;

        // Read the offsets

        final int bitmapInfoOffset   = BinaryAccessor.readInt(data, offset) - 8;  // offset adjust
        offset += 4;
        final int bitmapInfoSize     = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // Subtracting 8 rebases the stored value onto start. For example, a stored 108 becomes
        // 100, the first byte after the 100 fixed bytes.
        final int bitmapInfoOffset2  = BinaryAccessor.readInt(data, offset) - 8;  // offset adjust
        offset += 4;
        final int bitmapInfoSize2    = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // The source size is stored after the offset block and is combined with pos into
        // sourceRect.
        final Dimension dimen        = BinaryAccessor.readDimension(data, offset);
        offset += 8;

        // Build the bounding rectangle

        this.sourceRect = new Rectangle(pos, dimen);

        // Now create the bitmap image
        
        checkRange(data, start, bitmapInfoOffset, bitmapInfoSize);
        // Both ranges are checked before the bitmap is built, so an out-of-bounds range throws
        // IOException instead of being read.
        checkRange(data, start, bitmapInfoOffset2, bitmapInfoSize2);

        final int imageOffset = start + bitmapInfoOffset;
        bitmap = new BmpImage2();
        bitmap.setFromRawDib(data, imageOffset, bitmapInfoSize, start + bitmapInfoOffset2, bitmapInfoSize2);
        
        // Must run after opaqueFlag and the bitmap are both set, since it reads each of them.
        ensureOpaque();
    }

    /**
     * Adds in long to avoid int wrap-around, and rejects a negative start, a negative length or an
     * end past the array.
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

        BinaryAccessor.writeRectangle(data, offset, this.frame);
        offset += 16;
        BinaryAccessor.writePoint(data, offset, this.bounds.getLocation());
        offset += 8;
        BinaryAccessor.writeDimension(data, offset, this.bounds.getSize());
        offset += 8;

        data[offset++] = this.flagsX;
        data[offset++] = this.flagsY;
        data[offset++] = this.depth;
        data[offset++] = this.opaqueFlag;

        // Only the location of sourceRect goes here; its size is written after the offsets,
        // mirroring read.
        BinaryAccessor.writePoint(data, offset, this.sourceRect.getLocation());
        offset += 8;
        BinaryAccessor.writeAffineTransform(data, offset, this.transform);
        offset += 24;
        BinaryAccessor.writeColor(data, offset, this.background);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, this.extraFlags);
        offset += 4;
        
        int diBitsOffset = 0;
        int diBitsLength = 0;
        int diBitsOffset2 = 0;
        int diBitsLength2 = 0;
        
        if (bitmap != null)
        {
            // 108 is the 8-byte base gap plus the 100 fixed bytes, so the header follows the fixed
            // fields and the pixels follow the header.
            diBitsOffset = 108;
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
        BinaryAccessor.writeDimension(data, offset, this.sourceRect.getSize());
        offset += 8;

        if (bitmap != null)
        {
            offset = bitmap.copyTo(data, offset);
        }

        return offset;
    }

    @Override
    public void processRecord(EmfStateManager stateManager, Metafile metafile, int index) throws EmfException2
    {
        // The transformed sourceRect's bounding box is scaled and shifted onto bounds. For
        // example, sourceRect (0,0,100,50) under identity with bounds (10,20,200,100) gives scale
        // 2 and 2 and translation 10 and 20. A zero-width or zero-height box divides by zero,
        // giving an infinite or NaN scale.
        if (this.cachedTransform == null)
        {
            Rectangle src = new Rectangle(this.sourceRect);

            AffineTransform at = this.transform;
            Shape shape = at.createTransformedShape(src);
            Rectangle bounds2 = shape.getBounds();
            
            double bmpW = bounds.getWidth(); 
            double bmpH = bounds.getHeight();
            
            double scx = bmpW / bounds2.width;
            double scy = bmpH / bounds2.height;

            this.cachedTransform = new AffineTransform(scx, 0.0, 0.0, scy, bounds.x - bounds2.x * scx, bounds.y - bounds2.y * scy);
        }

        // The composite is installed before the draw so the blend applies to this image; the state
        // index is set to -1 afterwards.
        stateManager.setComposite(new BlendComposite(this));
        stateManager.drawImage(bitmap.getImage(), this.cachedTransform);
        stateManager.setStateIndex(-1);
    }

    /**
     * Copies a bitmap without alpha channel into an ARGB buffer when the alpha mode is set.
     */
    private void ensureOpaque()
    {
        // getColorModel().hasAlpha() decides the case. Only an alpha-less image with opaqueFlag
        // equal to MODE_USE_ALPHA is replaced by the copy; every other case keeps the image.
        final BufferedImage image = bitmap.getImage();
        
        final ColorModel cm = image.getColorModel();
        final boolean hasALpha = cm.hasAlpha();

        if (!hasALpha && opaqueFlag == MODE_USE_ALPHA)
        {
            bitmap.setImage(copyImage(image));
        }

    }

    /**
     * Returns true only when each pixel's alpha, red, green and blue bytes are all equal; an empty
     * pixel array yields true. The raster must be backed by DataBufferInt, or the cast throws.
     */
    private boolean isGrayImage(BufferedImage image)
    {
        final DataBuffer db = image.getRaster().getDataBuffer();
        final int[] pixels = ((DataBufferInt)db).getData();
        for (int pix : pixels)
        {
            int a = (pix >> 24) & 0xff;
            int r = (pix >> 16) & 0xff;
            int g = (pix >> 8) & 0xff;
            int b = pix & 0xff;
            
            if ( !(a == r && a == g && a == b) )
                return false;
        }
        return true;
    }

    /**
     * Sets alpha to 255 for every pixel whose alpha is nonzero and leaves fully transparent pixels
     * unchanged, so 0x10203040 becomes 0xff203040. The raster must be backed by DataBufferInt.
     */
    private void makeOpaque(BufferedImage image)
    {
        final DataBuffer db = image.getRaster().getDataBuffer();
        final int[] pixels = ((DataBufferInt)db).getData();
        for (int ii = 0; ii < pixels.length; ++ii)
        {
            int pix = pixels[ii];
            int a = (pix >> 24) & 0xff;
            if ( !(a > 0) )
                continue;
            
            pixels[ii] = pix | 0xff000000;
        }
    }

    /**
     * Copy the pixel data into a new ARGB image.
     * 
     * @param src Bitmap image
     * @return Modified bitmap image 
     */
    private BufferedImage copyImage(BufferedImage src)
    {
        // A source not backed by DataBufferInt is drawn instead of copied.
        BufferedImage result = new BufferedImage(src.getWidth(), src.getHeight(),
            BufferedImage.TYPE_INT_ARGB);
        // A source without an int buffer is converted by drawing, letting Graphics2D translate its
        // pixel format into ARGB.
        if (!(src.getRaster().getDataBuffer() instanceof DataBufferInt))
        {
            Graphics2D g = result.createGraphics();
            g.drawImage(src, 0, 0, null);
            g.dispose();
            return result;
        }

        DataBufferInt dest = (DataBufferInt) result.getRaster().getDataBuffer();
        DataBufferInt orig = (DataBufferInt) src.getRaster().getDataBuffer();

        int[] destData = dest.getData();
        int[] origData = orig.getData();

        // Int pixels are copied verbatim, so each source int's high byte becomes the alpha in the
        // TYPE_INT_ARGB result.
        System.arraycopy(origData, 0, destData, 0, origData.length);

        return result;
    }

    /**
     * @return the depth
     */
    public byte getDepth()
    {
        return this.depth;
    }

    /**
     * @return the opacity mode
     */
    public byte getFlagsY()
    {
        // Returns opaqueFlag, not the flagsY field.
        return this.opaqueFlag;
    }

    /**
     * @return the bitmap
     */
    public BmpImage2 getBitmap()
    {
        return this.bitmap;
    }
}
