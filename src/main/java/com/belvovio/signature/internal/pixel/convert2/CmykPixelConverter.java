package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.nB.CmykColorSpace;
import com.belvovio.signature.internal.c.a.i.internal.pp.PixelFormat2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Converts a colour raster into a CMYK byte buffer.
 * <p>
 * Each source pixel is transformed from 8-bit RGB to the CMYK colour space,
 * writing four components per pixel.
 */
public class CmykPixelConverter extends AbstractPixelProcessor {
    /** Number of colour channels in each CMYK pixel (cyan, magenta, yellow, black). */
    private static final int CHANNEL_COUNT = 0x4;

    /** Target colour space for the RGB-to-CMYK transformation. */
    private ColorSpace cmykSpace = CmykColorSpace.create();

    public CmykPixelConverter(Bitmap2 bitmap, PixelFormat2 format) {
        super(bitmap, format);
    }

    @Override
    protected void writeBytes(byte[] ab) {
        final byte[] srcBuffer = ((DataBufferByte) this.getDataBuffer()).getData();
        final BufferedImage img = this.getImage();

        // Both copy paths move the source bytes unchanged at four bytes per pixel; the RGB-to-CMYK
        // transform happens only in writePixel.
        if (this.offsetX == 0 && this.offsetY == 0
            && this.width == img.getWidth() && this.height == img.getHeight()
            && this.destPadding == 0) {
            // Whole-image fast path
            System.arraycopy(srcBuffer, 0, ab, 0, srcBuffer.length);
        } else {
            // Copy scan lines row by row
            int srcBytesPerRow = img.getWidth() * CHANNEL_COUNT;
            int dstBytesPerRow = this.width * CHANNEL_COUNT;
            // offsetX 1, offsetY 2 and an image width of 5 start at 4 + 40 = 44.
            int srcPos = this.offsetX * CHANNEL_COUNT + this.offsetY * srcBytesPerRow;
            int dstPos = 0;

            for (int row = 0; row < this.height; ++row) {
                System.arraycopy(srcBuffer, srcPos, ab, dstPos, dstBytesPerRow);
                srcPos += srcBytesPerRow;
                // Destination rows are destPadding bytes apart beyond their data, and the padding
                // is not written.
                dstPos += this.destPadding + dstBytesPerRow;
            }
        }
    }

    @Override
    protected PixelRegion.PixelAction createVisitor() {
        // Copying is done in writeBytes; the per-pixel visitor path is not supported.
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void writePixel(int argb, ByteStream stream) {
        // Convert from packed ARGB to normalized RGB components
        float red = (argb >> 16 & 0xFF) / 255.0f;
        // ColorSpace.fromRGB expects sRGB components in the range 0.0 to 1.0, hence the division
        // by 255.
        float green = (argb >> 8 & 0xFF) / 255.0f;
        float blue = (argb & 0xFF) / 255.0f;

        // Transform to CMYK via the colour space converter
        float[] cmykComponents = cmykSpace.fromRGB(new float[] { red, green, blue });

        // Store each CMYK component as an 8-bit value
        stream.writeBit((byte) (int) (cmykComponents[0] * 255.0f));
        // Each component is scaled to 0-255 and truncated, not rounded, so 0.5 becomes 127.
        stream.writeBit((byte) (int) (cmykComponents[1] * 255.0f));
        stream.writeBit((byte) (int) (cmykComponents[2] * 255.0f));
        stream.writeBit((byte) (int) (cmykComponents[3] * 255.0f));
    }

    @Override
    protected int toRawValue(int sample) {
        // Samples are passed through with no transformation.
        return sample;
    }
}
