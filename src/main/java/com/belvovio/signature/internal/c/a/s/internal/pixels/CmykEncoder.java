/*
 * Writes image pixels out as four-byte CMYK samples. readPixels copies the image's own byte buffer
 * into the output array, in a single copy when the region is the whole image with no row padding
 * and row by row otherwise. writePixel converts one packed RGB pixel to CMYK through the CMYK
 * color space and scales each component to a byte. The block visitor route throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.CmykColorSpace;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykEncoder extends ByteBitmapLocker {
    /**
     * Fetched once in the constructor and reused for every writePixel call.
     */
    private ColorSpace colorSpace;

    public CmykEncoder(Bitmap2 bitmap, DeviceContext dc) {
        super(bitmap, dc);
        this.colorSpace = CmykColorSpace.getInstance();
    }

    @Override
    protected void readPixels(byte[] pixels) {
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        // A single whole-buffer copy needs the region to cover the image and stride 0, because any
        // padding would shift every later row in the output; pixels must then be at least
        // data.length long.
        if (offsetX == 0 && offsetY == 0 && width == image.getWidth() && height == image.getHeight() && stride == 0) {
            System.arraycopy(data, 0, pixels, 0, data.length);
        } else {
            // Image rows take 4 bytes per pixel across the full image width; output rows are the
            // region's 4*width bytes followed by stride bytes, which are skipped and keep their
            // previous contents.
            final int imageStride = image.getWidth() * 4;
            final int scanLine = width * 4;
            int bufferStart = offsetX * 4 + offsetY * imageStride;
            int bytesStart = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(data, bufferStart, pixels, bytesStart, scanLine);
                bufferStart += imageStride;
                bytesStart += stride + scanLine;
            }
        }
    }

    @Override
    protected BlockVisitor throwInvalidFormat() {
        throw new InvalidOperationException("This method must not be called!");// This path is not used.
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        // The top byte is ignored; only red, green and blue are normalized to 0..1, so red 0xFF
        // becomes 1.0.
        float[] rgb = new float[3];
        rgb[0] = (pixel >> 16 & 0xFF) / 255f;
        rgb[1] = (pixel >> 8 & 0xFF) / 255f;
        rgb[2] = (pixel & 0xFF) / 255f;
        float[] cmyk = colorSpace.fromRGB(rgb);
        // Each CMYK component is multiplied by 255 and truncated by the cast, so 0.5 gives 127.
        stream.writeByte((byte) (cmyk[0] * 255));
        stream.writeByte((byte) (cmyk[1] * 255));
        stream.writeByte((byte) (cmyk[2] * 255));
        stream.writeByte((byte) (cmyk[3] * 255));
    }

    @Override
    protected int toChannelIndex(int channelIndex) {
        return channelIndex;
    }
}
