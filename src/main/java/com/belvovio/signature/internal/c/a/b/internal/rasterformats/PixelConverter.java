/*
 * Base for per-format converters that turn a locked image region into a RasterTarget. createRaster
 * first rejects unsupported formats and modes, allocates stride times height bytes, then fills
 * them in one of two ways: copying native buffer samples through readBufferPixels, or encoding
 * ARGB ints through writeIntPixels. Subclasses supply both fill methods.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.AbstractPixelAccessor;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.RasterFactory;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public abstract class PixelConverter extends AbstractPixelAccessor implements RasterFactory {
    protected PixelConverter(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
    }

    public RasterTarget createRaster(boolean skipData) {
        validateFormat();
        // The buffer is allocated before the skipData check, so a skipped fill still returns a
        // zeroed buffer of full size.
        byte[] bytesData = new byte[stride * height];

        if (!skipData) {
            // A matching native format allows a raw sample copy; otherwise colors are fetched as
            // ints for the region starting at left, top and then encoded.
            if (getNativeFormat() == getPixelFormatValue()) {
                readBufferPixels(bytesData);
            } else {
                writeIntPixels(getImage().getRGB(left, top, width, height, null, 0, width), bytesData);
            }
        }
        RasterTarget raster =
                new RasterTarget(width, height, getPixelFormatValue(), stride, 0, bytesData);
        return raster;
    }

    protected abstract void writeIntPixels(int[] rgb, byte[] byteBuffer);

    protected abstract void readBufferPixels(byte[] byteBuffer);

    protected void validateFormat() {
        int pixelFormatValue = getPixelFormatValue();

        // This format is rejected only when the native format differs and the first bit of the
        // mode is set; a same-format request passes.
        if (pixelFormatValue == 1052676 && getNativeFormat() != 1052676 && isFirstBitSet(getMode()))
            throw new ArgumentException("Parameter 'format' is not valid");

        if (getMode() == 4)
            throw new ArgumentException("Parameter 'format' is not valid");

        // Every format value in this list is refused, whatever the mode.
        switch (pixelFormatValue) {
            case 131072:
            case 2097152:
            case 262144:
            case 0:
            case 1048576:
            case 65536:
            case 15:
            case 524288:
                throw new ArgumentException("Parameter 'format' is not valid");
        }
    }
}
