/*
 * Handles four-byte pixels with the colour space returned by ColorSpaces.getColorSpace(), fetched
 * once in the constructor. prepare copies the raw bytes unchanged into the target raster's byte
 * buffer, and readPixel turns one pixel into an opaque ARGB int through that colour space.
 * needsConversion always throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codecs.imaging.core.internal.colorspace.ColorSpaces;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class IccColorConverter extends TileRenderer {
    private final static int CHANNELS = 4;

    private ColorSpace colorSpace;

    public IccColorConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
        colorSpace = ColorSpaces.getColorSpace();
    }

    @Override
    protected void prepare() {
        byte[] initial = getInputBytes();
        byte[] result = ((DataBufferByte)getDataBuffer3()).getData();

        BufferedImage image = getImage();
        // The bulk copy needs the full image and no row padding. Otherwise each row copies width *
        // 4 bytes starting at left * 4 + top * image width * 4, and dataOffset bytes are skipped
        // between source rows. With image width 10, left 2 and top 1, the copy starts at byte 48.
        if (left == 0 && top == 0 && width == image.getWidth() && height == image.getHeight() && dataOffset == 0) {
            System.arraycopy(initial, 0, result, 0, result.length);
        } else {
            int dstOffset = image.getWidth() * CHANNELS;
            int imgOffset = width * CHANNELS;
            int startPos = left * CHANNELS + top * dstOffset;

            for (int i = 0, srcIndex = 0; i < height; i++) {
                System.arraycopy(initial, srcIndex, result, startPos, imgOffset);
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
        // Each byte is scaled to 0..1, because ColorSpace.toRGB takes and returns normalised
        // components.
        float cyan = (stream.readByte() & 0xFF) / 255f;
        float magenta = (stream.readByte() & 0xFF) / 255f;
        float yellow = (stream.readByte() & 0xFF) / 255f;
        float black = (stream.readByte() & 0xFF) / 255f;

        float[] rgb = colorSpace.toRGB(new float[]{cyan, magenta, yellow, black});

        // Alpha is fixed at 0xFF, and the casts truncate, so an RGB component of 0.5 becomes 127
        // rather than 128.
        return 0xFF << 24 | (int)(rgb[0] * 255f) << 16 | (int)(rgb[1] * 255f) << 8 | (int)(rgb[2] * 255f);
    }
}
