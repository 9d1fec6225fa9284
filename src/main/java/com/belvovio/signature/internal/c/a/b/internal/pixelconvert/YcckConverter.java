/*
 * Handles four-byte pixels with the IccColorSpace of the image's own colour model. The constructor
 * casts that colour space, so any other colour space type throws ClassCastException. prepare
 * copies raw bytes into the target raster's byte buffer, and readPixel turns one pixel into an
 * opaque ARGB int. needsConversion and convertWithColorModel both always throw.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codecs.imaging.core.internal.colorspace.IccColorSpace;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckConverter extends TileRenderer {
    private final static int CHANNELS = 4;

    private IccColorSpace colorSpace;

    public YcckConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
        colorSpace = (IccColorSpace)image.getBufferedImage().getColorModel().getColorSpace();
    }

    @Override
    protected void prepare() {
        byte[] initial = getInputBytes();
        byte[] result = ((DataBufferByte)getDataBuffer3()).getData();

        BufferedImage image = getImage();
        // For the full image with no row padding, result.length bytes are copied at once.
        // Otherwise, with image width 10, left 2 and top 1, copying starts at byte 48 and moves
        // width * 4 bytes per row.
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
    protected void convertWithColorModel() {
        // This throws unconditionally, so the colour-model conversion path cannot be used with
        // this converter.
        throw new InvalidOperationException2("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected int readPixel(ByteStream stream) {
        float cyan = (stream.readByte() & 0xFF) / 255f;
        float magenta = (stream.readByte() & 0xFF) / 255f;
        float yellow = (stream.readByte() & 0xFF) / 255f;
        float black = (stream.readByte() & 0xFF) / 255f;

        float[] rgb = colorSpace.toRGB(new float[]{cyan, magenta, yellow, black});

        // Alpha is always 0xFF, and each RGB component is truncated, so 0.999 gives 254 rather
        // than 255.
        return 0xFF << 24 | (int)(rgb[0] * 255f) << 16 | (int)(rgb[1] * 255f) << 8 | (int)(rgb[2] * 255f);
    }
}
