/*
 * Parses, serializes and draws a record that places a bitmap into a destination rectangle.
 * writeBytes decodes a 100-byte fixed header of rectangles, flag bytes, a transform, a fill color,
 * a border width and the offsets and sizes of two data blocks, then hands both blocks to a
 * BmpImage2. writeRecordSize encodes the same layout and appends the image data. handle maps the
 * transformed shape bounds onto the destination rectangle with a transform it builds once and
 * caches, then draws the image under a composite built from this record.
 */
package com.belvovio.signature.internal.c.a.b.internal.shaperecords;

import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.compositing.ConfigurableComposite;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.formaterrors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

/**
 * Record that draws a bitmap image.
 */
public final class PictureRecord extends RecordBase
{
    
    /**
     * Cached mapping from the transformed shape bounds onto destBounds. It is built on the first
     * handle call and reused after that, so later changes to the bounds fields do not alter it.
     */
    private AffineTransform scaleTransform;
    
    /**
     * Source coordinates of the image
     */
    Rectangle sourceBounds;
    
    /**
     * Destination rectangle of the image
     */
    Rectangle destBounds;
    
    /**
     * Reserved bytes are carried through parsing and writing unchanged; the full constructor sets
     * both to zero.
     */
    byte reserved1;
    
    byte reserved2;
    
    /**
     * Blend mode
     */
    byte blendMode;
    
    /**
     * Transparency
     */
    byte transparencyFlag;
    
    /**
     * Shape bounds.
     */
    Rectangle shapeBounds;
    
    /**
     * Shape transformation matrix.
     */
    AffineTransform shapeTransform;
    
    /**
     * Background color.
     */
    Color fillColor;
    
    /**
     * Border thickness.
     */
    int borderWidth;
    
    /**
     * Contains a bitmap image.
     */
    BmpImage2 imageData;
    
    /**
     * Values stored in transparencyFlag; only MODE_OPAQUE lets stripAlpha replace the image.
     */
    public static final int MODE_NONE = 0;
    
    public static final int MODE_OPAQUE = 1;
    
    public PictureRecord()
    {
    }
    
    /**
     * Fills a record for writing: sourceBounds and destBounds both take dest, the shape gets an
     * identity transform and a white fill, and the transparency flag is MODE_OPAQUE. borderWidth
     * stays 0.
     */
    public PictureRecord(BmpImage2 image, Rectangle rect, Rectangle dest, byte blendMode)
    {
        this.reserved1 = this.reserved2 = 0;
        this.transparencyFlag = MODE_OPAQUE;
        this.shapeBounds = rect;
        this.destBounds = dest;
        this.sourceBounds = dest;
        this.blendMode = blendMode;
        this.imageData = image;
        this.shapeTransform = new AffineTransform();
        this.fillColor = Color.WHITE;
    }
    
    @Override
    public int getRecordType()
    {
        return 0x0072;
    }
    
    /**
     * Gets the transparency flag ({@link #MODE_NONE} or {@link #MODE_OPAQUE}).
     * 
     * @return Byte flag.
     */
    public byte getTransparencyFlag()
    {
        return this.transparencyFlag;
    }
    
    @Override
    public int getRecordSize()
    {
        // A fixed header of 100 bytes plus the image size, matching what writeBytes consumes
        // before the image: 16 + 8 + 8 + 4 + 8 + 24 + 4 + 4 + 16 + 8 = 100.
        return 100 + (this.imageData != null ? this.imageData.getSize() : 0);
    }
    
    @Override
    public void writeBytes(byte[] data, int offset, int length) throws FormatException2, IOException
    {
        // This method parses the record from data. Stored block offsets count from 8 bytes before
        // offset, which is why 8 is subtracted from both of them below.
        int baseAddr = offset;
        this.sourceBounds = ByteCodec.readRectangle(data, offset);
        offset += 16;
        Point location = ByteCodec.readPoint(data, offset);
        offset += 8;
        Dimension size = ByteCodec.readDimension(data, offset);
        offset += 8;
        this.destBounds = new Rectangle(location, size);
        this.reserved1 = data[offset++];
        this.reserved2 = data[offset++];
        this.blendMode = data[offset++];
        this.transparencyFlag = data[offset++];
        // This point is the shape location; it pairs with the size read at the end of the header
        // to form shapeBounds.
        location = ByteCodec.readPoint(data, offset);
        offset += 8;
        this.shapeTransform = ByteCodec.readAffineTransform(data, offset);
        offset += 24;
        this.fillColor = ByteCodec.readColor(data, offset);
        offset += 4;
        this.borderWidth = ByteCodec.readInt(data, offset);
        offset += 4;
        // A stored value of 108, as writeRecordSize produces, becomes 100, so the image starts
        // right after the fixed header.
        int imageoffset = ByteCodec.readInt(data, offset) - 8;
        offset += 4;
        int imageSize = ByteCodec.readInt(data, offset);
        offset += 4;
        // clipRgnSize receives the second block's offset less 8, and sourceRgnSize receives that
        // block's length.
        int clipRgnSize = ByteCodec.readInt(data, offset) - 8;
        offset += 4;
        int sourceRgnSize = ByteCodec.readInt(data, offset);
        offset += 4;
        size = ByteCodec.readDimension(data, offset);
        offset += 8;
        this.shapeBounds = new Rectangle(location, size);
        // Both blocks are bounds-checked in long arithmetic before any int start is formed, so a
        // huge stored offset throws IOException instead of wrapping around.
        checkRange(data, (long) baseAddr + imageoffset, imageSize);
        checkRange(data, (long) baseAddr + clipRgnSize, sourceRgnSize);
        int bmpStart = baseAddr + imageoffset;
        this.imageData = new BmpImage2();
        this.imageData.appendFromBytes(data, bmpStart, imageSize, baseAddr + clipRgnSize, sourceRgnSize);
        // This runs last because it inspects the loaded image and may replace it.
        this.stripAlpha();
    }
    
    private static void checkRange(byte[] data, long start, int size) throws IOException
    {
        // A zero size passes as long as start lies inside data or at its end.
        if (size < 0 || start < 0 || start + size > data.length)
        {
            throw new IOException("Record data is out of range.");
        }
    }
    
    @Override
    public int writeRecordSize(byte[] data, int offset)
    {
        int baseAddr = offset - 8;
        ByteCodec.writeRectangle(data, offset, this.sourceBounds);
        offset += 16;
        ByteCodec.writePoint(data, offset, this.destBounds.getLocation());
        offset += 8;
        ByteCodec.writeDimension(data, offset, this.destBounds.getSize());
        offset += 8;
        data[offset++] = this.reserved1;
        data[offset++] = this.reserved2;
        data[offset++] = this.blendMode;
        data[offset++] = this.transparencyFlag;
        ByteCodec.writePoint(data, offset, this.shapeBounds.getLocation());
        offset += 8;
        ByteCodec.writeAffineTransform(data, offset, this.shapeTransform);
        offset += 24;
        ByteCodec.writeColor(data, offset, this.fillColor);
        offset += 4;
        ByteCodec.writeInt(data, offset, this.borderWidth);
        offset += 4;
        int imageOffset = 0;
        int imageSize = 0;
        int clipRgnOffset = 0;
        int clipRgnSize = 0;
        if (this.imageData != null)
        {
            // 108 is the 100-byte header plus the 8 that writeBytes subtracts. The second block
            // follows the first directly, so a pixel offset of 40 puts it at 148.
            imageOffset = 108;
            imageSize = this.imageData.getPixelOffset();
            clipRgnOffset = imageOffset + imageSize;
            clipRgnSize = this.imageData.getTrailingSize();
        }
        // With no image, all four values stay 0 and nothing follows the header.
        ByteCodec.writeInt(data, offset, imageOffset);
        offset += 4;
        ByteCodec.writeInt(data, offset, imageSize);
        offset += 4;
        ByteCodec.writeInt(data, offset, clipRgnOffset);
        offset += 4;
        ByteCodec.writeInt(data, offset, clipRgnSize);
        offset += 4;
        ByteCodec.writeDimension(data, offset, this.shapeBounds.getSize());
        offset += 8;
        if (this.imageData != null)
        {
            // copyDataTo returns the offset just past the image data, and that offset becomes the
            // method result.
            offset = this.imageData.copyDataTo(data, offset);
        }
        return offset;
    }
    
    @Override
    public void handle(RecordStream stream, Metafile file, int offset) throws FormatException2
    {
        // Example: shapeBounds (0,0,50,25) with an identity transform and destBounds
        // (10,20,100,50) give a scale of 2 on both axes and a translation of (10,20), so shape
        // point (50,25) lands at (110,70).
        if (this.scaleTransform == null)
        {
            Rectangle sourceRect = new Rectangle(this.shapeBounds);
            Rectangle transformedRect = this.shapeTransform.createTransformedShape(sourceRect).getBounds();
            this.scaleTransform =
                new AffineTransform(this.destBounds.getWidth() / transformedRect.width, 0, 0, this.destBounds.getHeight() / transformedRect.height,
                    this.destBounds.x - transformedRect.x, this.destBounds.y - transformedRect.y);
        }
        // The composite is set before drawing and restored right after, so it applies only to this
        // image.
        stream.setComposite(new ConfigurableComposite(this));
        stream.drawImage(this.imageData.getImage(), this.scaleTransform);
        stream.restoreComposite(-1);
    }
    
    private void stripAlpha()
    {
        // An image is replaced only when it has no alpha and the record is flagged MODE_OPAQUE;
        // the replacement is a TYPE_INT_ARGB copy from copyImage.
        if (!this.imageData.getImage().getColorModel().hasAlpha() && this.transparencyFlag == MODE_OPAQUE)
        {
            this.imageData.setImage(this.copyImage(this.imageData.getImage()));
        }
    }
    
    @SuppressWarnings("unused")
    private boolean isGrayscale(BufferedImage image)
    {
        DataBufferInt buffer = (DataBufferInt)image.getRaster().getDataBuffer();
        int[] data = buffer.getData();
        
        for (int rgb : data)
        {
            int a = rgb >> 24;
            a = (a < 0) ? a + 256 : a;
            if (a != (rgb >> 16 & 0xff) || a != (rgb >> 8 & 0xff) || a != (rgb & 0xff))
            {
                return false;
            }
        }
        return true;
    }
    
    @SuppressWarnings("unused")
    private void forceOpaque(BufferedImage image)
    {
        DataBufferInt buffer = (DataBufferInt)image.getRaster().getDataBuffer();
        int[] data = buffer.getData();
        
        for (int i = 0; i < data.length; i++)
        {
            int rgb = data[i];
            int a = rgb >> 24;
            a = (a < 0) ? a + 256 : a;
            if (a > 0)
            {
                data[i] |= 0xFF000000;
            }
        }
    }
    
    private BufferedImage copyImage(BufferedImage image)
    {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Images not backed by an int buffer are converted by drawing them onto the ARGB copy.
        if (!(image.getRaster().getDataBuffer() instanceof DataBufferInt))
        {
            Graphics2D g = copy.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            return copy;
        }
        DataBufferInt copyBuffer = (DataBufferInt)copy.getRaster().getDataBuffer();
        DataBufferInt origBuffer = (DataBufferInt)image.getRaster().getDataBuffer();
        int[] copyData = copyBuffer.getData();
        int[] origData = origBuffer.getData();
        // Int-backed images are copied as raw packed ints, without any conversion through
        // Graphics2D.
        System.arraycopy(origData, 0, copyData, 0, origData.length);
        return copy;
    }
    
    /**
     * Gets blend mode applied over source image.
     * 
     * @return Returns byte representation of blend mode.
     */
    public byte getBlendModeByte()
    {
        return blendMode;
    }
    
    /**
     * Gets the image from the record.
     * 
     * @return Returns image
     */
    public BmpImage2 getImageData()
    {
        return this.imageData;
    }
}
