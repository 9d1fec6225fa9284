/*
 * Handles three-byte pixels stored b, g, r. prepare copies them unchanged into the target raster's
 * byte buffer, and readPixel turns one pixel into an opaque ARGB int. needsConversion always
 * throws, so any path that asks for a per-pixel visitor fails here.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Bgr24Converter extends TileRenderer {
    private final static int CHANNELS = 3;

    public Bgr24Converter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected void prepare() {
        byte[] initial = getInputBytes();
        byte[] buffer = ((DataBufferByte)getDataBuffer3()).getData();

        BufferedImage image = getImage();
        // The single bulk copy is taken only when the region is the full image and source rows
        // have no padding. It copies buffer.length bytes, so the input must be at least that long.
        if (left == 0 && top == 0 && width == image.getWidth() && height == image.getHeight() && dataOffset == 0) {
            System.arraycopy(initial, 0, buffer, 0, buffer.length);
        } else {
            int dstOffset = image.getWidth() * CHANNELS;
            int imgOffset = width * CHANNELS;
            // With image width 10, left 2 and top 1, dstOffset is 30 and startPos is 36, and each
            // row copies width * 3 bytes.
            int startPos = left * CHANNELS + top * dstOffset;

            for (int i = 0, srcIndex = 0; i < height; i++) {
                System.arraycopy(initial, srcIndex, buffer, startPos, imgOffset);
                startPos += dstOffset;
                srcIndex += imgOffset + dataOffset;
            }
        }
    }

    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        throw new InvalidOperationException2("This method must not be called!");
    }

    @Override
    protected int readPixel(ByteStream stream) {
        int a = 0xFF;
        int b = stream.readByte() & 0xFF;
        int g = stream.readByte() & 0xFF;
        int r = stream.readByte() & 0xFF;

        return a << 24 | r << 16 | g << 8 | b;
    }
}
