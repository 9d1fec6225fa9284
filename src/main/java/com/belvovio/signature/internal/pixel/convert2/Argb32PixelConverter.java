package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.pp.PixelFormat2;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.DataBufferByte;

/**
 * Copies a raster region into a packed four-bytes-per-pixel byte buffer.
 * <p>
 * When the output region matches the full image dimensions the data is
 * transferred with a single {@code System.arraycopy} call.
 */
public class Argb32PixelConverter extends IntBytePixelProcessor {
    public Argb32PixelConverter(Bitmap2 bitmap, PixelFormat2 format) {
        super(bitmap, format);
    }

    @Override
    protected void writeBytes(byte[] ab) {
        byte[] srcBuffer = ((DataBufferByte) this.getDataBuffer()).getData();

        // The fast path copies the whole source array, so ab must hold at least srcBuffer.length
        // bytes.
        if (this.offsetX == 0 && this.offsetY == 0
            && this.width == this.getImage().getWidth() && this.height == this.getImage().getHeight()) {
            // Whole-image fast path: the region covers everything
            System.arraycopy(srcBuffer, 0, ab, 0, srcBuffer.length);
        } else {
            // Copy scan lines row by row
            int srcBytesPerRow = this.getImage().getWidth() * 4;
            int dstBytesPerRow = this.width * 4;
            // Four bytes per pixel; offsetX 3, offsetY 2 and an image width of 10 start at 12 + 80
            // = 92.
            int srcPos = this.offsetX * 4 + this.offsetY * srcBytesPerRow;
            int dstPos = 0;

            for (int row = 0; row < this.height; ++row) {
                System.arraycopy(srcBuffer, srcPos, ab, dstPos, dstBytesPerRow);
                srcPos += srcBytesPerRow;
                // The destination stride adds destPadding bytes, which are skipped, not written.
                dstPos += this.destPadding + dstBytesPerRow;
            }
        }
    }

    @Override
    protected PixelRegion.PixelAction createVisitor() {
        // All copying happens in writeBytes; the per-pixel visitor path is not supported.
        throw new InvalidOperationException("This method must not be called!");
    }
}
