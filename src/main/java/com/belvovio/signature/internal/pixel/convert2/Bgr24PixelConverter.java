package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.pp.PixelFormat2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Converts a raster into a packed BGR24 representation.
 * <p>
 * The implementation copies the whole source data buffer when no offset or padding
 * adjustment is required, falling back to a row-by-row copy otherwise.
 */
public class Bgr24PixelConverter extends AbstractPixelProcessor {
    /** Number of colour channels in each pixel (blue, green, red). */
    private static final int CHANNEL_COUNT = 0x3;

    public Bgr24PixelConverter(Bitmap2 bitmap, PixelFormat2 format) {
        super(bitmap, format);
    }

    @Override
    protected void writeBytes(byte[] ab) {
        final byte[] srcBuffer = ((DataBufferByte) this.getDataBuffer()).getData();
        final BufferedImage img = this.getImage();

        // The fast path copies the entire source array in one step, so it requires the region to
        // be the whole image with no row padding, and ab must hold at least srcBuffer.length
        // bytes.
        if (this.offsetX == 0 && this.offsetY == 0
            && this.width == img.getWidth() && this.height == img.getHeight()
            && this.destPadding == 0) {
            // Whole-image fast path
            System.arraycopy(srcBuffer, 0, ab, 0, srcBuffer.length);
        } else {
            // Copy scan lines row by row
            int srcBytesPerRow = img.getWidth() * CHANNEL_COUNT;
            int dstBytesPerRow = this.width * CHANNEL_COUNT;
            // Three bytes per pixel; offsetX 2, offsetY 1 and an image width of 10 start at 6 + 30
            // = 36.
            int srcPos = this.offsetX * CHANNEL_COUNT + this.offsetY * srcBytesPerRow;
            int dstPos = 0;

            for (int row = 0; row < this.height; ++row) {
                System.arraycopy(srcBuffer, srcPos, ab, dstPos, dstBytesPerRow);
                srcPos += srcBytesPerRow;
                // Padding bytes between destination rows are skipped, not written, so they keep
                // whatever ab already held.
                dstPos += this.destPadding + dstBytesPerRow;
            }
        }
    }

    @Override
    protected PixelRegion.PixelAction createVisitor() {
        // writeBytes copies bytes directly, so the per-pixel visitor path is not supported for
        // this format.
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void writePixel(int argb, ByteStream stream) {
        // Extract channels from packed ARGB and re-order
        byte channelR = (byte) (argb >> 16 & 0xFF);
        byte channelG = (byte) (argb >> 8 & 0xFF);
        byte channelB = (byte) (argb & 0xFF);

        // Channels are written blue first and red last, which is the BGR byte order.
        stream.writeBit(channelB);
        stream.writeBit(channelG);
        stream.writeBit(channelR);
    }

    @Override
    protected int toRawValue(int sample) {
        // Samples are passed through with no transformation.
        return sample;
    }
}
