/*
 * Parses, writes and draws an image record: a fixed 100-byte body holding source and destination
 * rectangles, four mode bytes, a clip rectangle split into a leading offset and a trailing size, a
 * transform, a colour, usage and four integers locating the bitmap header and pixels. read always
 * builds the bitmap and may replace it with an ARGB copy; writeTo places the bitmap right after
 * the fixed body with matching offsets. render maps the transformed clip bounds onto destRect with
 * a scale-and-translate transform computed once, then draws through a BlendComposite built from
 * this record.
 */
package com.belvovio.signature.internal.metafile.bitmap;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.render.composite.BlendComposite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

/**
 * metafile bitmap
 */
public final class ImageRecord extends Record
{
    Rectangle sourceRect;
    Rectangle destRect;
    int usage;
    byte brushStyle;
    byte brushHatch;
    byte mapMode;
    byte transparent;
    Rectangle clipBounds;
    AffineTransform transform;
    /**
     * Set on the first render and reused afterwards; read and writeTo never clear it.
     */
    private AffineTransform transformCache;
    Color colour;
    BmpImage2 bitmap;

    @Override
    public int getSize()
    {
        return 114;
    }

    @Override
    public int getBodySize()
    {
        return 100 + (this.bitmap != null ? this.bitmap.getLength() : 0);
    }

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        // bptr is the body start; subtracting 8 from each stored offset turns a record-relative
        // offset into a body-relative one, so a stored 108 lands at bptr + 100, right after the
        // fixed body.
        int bptr = ptr;
        this.sourceRect = ByteUtils.readRectangle(block, ptr);
        ptr += 16;
        // The point at ptr and the dimension at ptr + 8 together fill 16 bytes.
        this.destRect = new Rectangle(ByteUtils.readPoint(block, ptr), ByteUtils.readDimension(block, ptr + 8));
        ptr += 16;
        this.brushStyle = block[ptr++];
        this.brushHatch = block[ptr++];
        this.mapMode = block[ptr++];
        this.transparent = block[ptr++];
        // This point pairs with the dimension read after the four bitmap integers to form
        // clipBounds.
        Point offset = ByteUtils.readPoint(block, ptr);
        ptr += 8;
        this.transform = ByteUtils.readTransform(block, ptr);
        ptr += 24;
        this.colour = ByteUtils.readColor(block, ptr);
        ptr += 4;
        this.usage = ByteUtils.readInt(block, ptr);
        ptr += 4;
        int biOffset = ByteUtils.readInt(block, ptr) - 8;
        ptr += 4;
        int biSize = ByteUtils.readInt(block, ptr);
        ptr += 4;
        int bmOffset = ByteUtils.readInt(block, ptr) - 8;
        ptr += 4;
        int bmSize = ByteUtils.readInt(block, ptr);
        ptr += 4;
        Dimension size = ByteUtils.readDimension(block, ptr);
        ptr += 8;
        this.clipBounds = new Rectangle(offset, size);
        int dibPtr = bptr + biOffset;
        // There is no zero-offset case here: the bitmap is always read, and ranges outside the
        // block throw IOException before readDib.
        checkRange(block, dibPtr, biSize);
        checkRange(block, bptr + bmOffset, bmSize);
        this.bitmap = new BmpImage2();
        this.bitmap.readDib(block, dibPtr, biSize, bptr + bmOffset, bmSize);
        // force alpha with transparent mode tag
        this.stripAlpha();
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        int bptr = ptr - 8;
        ByteUtils.writeRectangle(block, ptr, this.sourceRect);
        ptr += 16;
        ByteUtils.writePoint(block, ptr, this.destRect.getLocation());
        ptr += 8;
        ByteUtils.writeDimension(block, ptr, this.destRect.getSize());
        ptr += 8;
        block[ptr++] = this.brushStyle;
        block[ptr++] = this.brushHatch;
        block[ptr++] = this.mapMode;
        block[ptr++] = this.transparent;
        ByteUtils.writePoint(block, ptr, this.clipBounds.getLocation());
        ptr += 8;
        ByteUtils.writeTransform(block, ptr, this.transform);
        ptr += 24;
        ByteUtils.writeColor(block, ptr, this.colour);
        ptr += 4;
        ByteUtils.writeInt(block, ptr, this.usage);
        ptr += 4;
        // Offsets and sizes stay zero when there is no bitmap.
        int biOffset = 0;
        int biSize = 0;
        int bmOffset = 0;
        int bmSize = 0;
        if (this.bitmap != null)
        {
            // layout the header + bitmap data according to size
            int cursor = 108;
            biOffset = cursor;
            biSize = this.bitmap.getHeaderSize();
            cursor += biSize;
            bmOffset = cursor;
            bmSize = this.bitmap.getPixelDataSize();
        }
        ByteUtils.writeInt(block, ptr, biOffset);
        ptr += 4;
        ByteUtils.writeInt(block, ptr, biSize);
        ptr += 4;
        ByteUtils.writeInt(block, ptr, bmOffset);
        ptr += 4;
        ByteUtils.writeInt(block, ptr, bmSize);
        ptr += 4;
        // The clip size follows the four integers, mirroring the order read expects.
        ByteUtils.writeDimension(block, ptr, this.clipBounds.getSize());
        ptr += 8;
        if (this.bitmap != null)
        {
            ptr = this.bitmap.writeTo(block, ptr);
        }
        return ptr;
    }

    @Override
    public void render(EmfPlusRecorder recorder, Metafile mf, int ir) throws RenderException
    {
        // Because the result is cached, later changes to clipBounds, transform or destRect have no
        // effect; a zero-width or zero-height bounding box yields an infinite or NaN scale.
        if (this.transformCache == null)
        {
            Rectangle rect1 = new Rectangle(this.clipBounds);
            Shape shape = this.transform.createTransformedShape(rect1);
            Rectangle2D rect2 = shape.getBounds();
            // Maps the bounding box of the transformed clip onto destRect, e.g. width 50 onto 100
            // gives 2.0. Translation is scaled: destRect.x 10 minus 2.0 times box x 4 gives 2.
            double m00 = this.destRect.getWidth() / rect2.getWidth();
            double m11 = this.destRect.getHeight() / rect2.getHeight();
            double m02 = this.destRect.x - m00 * rect2.getX();
            double m12 = this.destRect.y - m11 * rect2.getY();
            this.transformCache = new AffineTransform(m00, 0, 0, m11, m02, m12);
        }
        // The composite must be set before drawImage so the bitmap is blended with it;
        // restoreState(-1) follows the draw.
        recorder.setComposite(new BlendComposite(this));
        recorder.drawImage(this.bitmap.getImage(), this.transformCache);
        recorder.restoreState(-1);
    }

    private static void checkRange(byte[] block, int offset, int length) throws IOException
    {
        if (offset < 0 || length < 0 || (long) offset + length > block.length)
        {
            throw new IOException("Bitmap data exceeds metafile data");
        }
    }

    /**
     * Copies an image without an alpha channel into an ARGB image when the transparent flag is 1.
     */
    private void stripAlpha()
    {
        // The copy happens only for an image without alpha whose transparent byte is 1; other
        // images are kept as read.
        if (!this.bitmap.getImage().getColorModel().hasAlpha() && this.transparent == 1)
        {
            this.bitmap.setImage(this.copyWithoutAlpha(this.bitmap.getImage()));
        }
    }

    private BufferedImage copyWithoutAlpha(BufferedImage src)
    {
        // The raw ints are copied unchanged, so the top byte of each source pixel becomes its
        // alpha in the ARGB image; both rasters must be backed by DataBufferInt or the casts throw
        // ClassCastException.
        BufferedImage dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        DataBufferInt dstBuf = (DataBufferInt) dest.getRaster().getDataBuffer();
        DataBufferInt srcBuf = (DataBufferInt) src.getRaster().getDataBuffer();
        int[] dstData = dstBuf.getData();
        int[] srcData = srcBuf.getData();
        System.arraycopy(srcData, 0, dstData, 0, srcData.length);
        return dest;
    }

    public byte getMapMode()
    {
        return this.mapMode;
    }

    public byte getTransparent()
    {
        return this.transparent;
    }
}
