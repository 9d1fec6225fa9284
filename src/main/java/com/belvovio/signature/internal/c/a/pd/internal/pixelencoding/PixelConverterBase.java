package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.RasterConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.TileWalker;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Represents base class for implementations of {@link BitmapLocker}.
 */
abstract public class PixelConverterBase extends RasterConverter implements BitmapLocker {
    /**
     * Initializes new instance of {@code PixelConverterBase} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     */
    protected PixelConverterBase(Bitmap2 bitmap, DibHeader dibInfo) {
        // Passes its arguments to the base class; the bitmap is not disposed here.
        super(bitmap, dibInfo);
    }

    /**
     * Locks bitmap data to enable direct manipulation of the image pixels.
     *
     * @param deferCopy True, if data should not be copied.
     */
    @Override
    public BitmapLock lock(boolean deferCopy) {
        // Validates source data.
        validateFormat();
        // The buffer is allocated even when deferCopy is set, so the returned lock always holds
        // rowBytes * height bytes. They are zero until filled.
        byte[] data = new byte[rowBytes * height];

        // If source format equals to current format, we don't need to process data pixel-by-pixel.
        if (!deferCopy) {
            // Matching formats allow a raw copy via fillData. Otherwise every pixel is decoded and
            // re-encoded.
            if (getSourceFormat() == getPixelFormat()) {
                fillData(data);
            } else {
                // Converts source data to current format.
                convertViaColorModel(data);
            }
        }

        // The lock uses rowBytes as its stride, so padding bytes count toward each row.
        return new BitmapLock(width, height, getPixelFormat(), rowBytes, 0, data);
    }

    /**
     * Prepares data for locking when source format equals to current format.
     *
     * @param data Data to pack.
     */
    abstract protected void fillData(byte[] data);

    /**
     * Converts source data to current format.
     *
     * @param data Data to pack.
     */
    protected void convertViaColorModel(byte[] data) {
        // Each region pixel is decoded by the image's ColorModel to ARGB, then converted by
        // toSampleValue and written by writeSample in walker order.
        final BufferedImage image = getImage();
        final ColorModel colorModel = image.getColorModel();
        final WritableRaster raster = image.getRaster();
        // One pixel array is reused for every getDataElements call to avoid allocating per pixel.
        final Object pixelData = newSampleArray(raster);
        TileWalker walker = createWalker(data);
        walker.walk(new TileWalker.Visitor() {
            @Override
            public void visit(int tileX, int tileY, int x, int y, ByteRowSource target) {
                int argb = colorModel.getRGB(raster.getDataElements(x, y, pixelData));
                int sample = toSampleValue(argb);
                writeSample(sample, target);
            }
        });
    }

    /**
     * Writes ARGB value to bitmap data of destination encoding.
     *
     * @param sample Sample to write.
     * @param writer Data stream to which sample value is written.
     */
    abstract protected void writeSample(int sample, ByteRowSource writer);

    /**
     * Converts specified ARGB value to sample value of destination encoding.
     *
     * @param sample ARGB value to convert.
     */
    abstract protected int toSampleValue(int sample);

    // Validates lock bounds and pixel format.
    protected void validateFormat() {
        // The region must be at least 1x1 and lie wholly inside the bitmap. Example: a bitmap
        // width of 10 with offsetX 8 and width 3 reaches 11 and is rejected.
        if (offsetX < 0 || offsetY < 0 || width < 1 || height < 1 || offsetX + width > bitmap.getWidth() || offsetY + height > bitmap.getHeight()) {
            throwInvalidFormat();
        }

        int pixelFormat = this.getPixelFormat();

        // Format 1052676 is rejected as a target when the source differs and isBit0Set reports
        // true for getBitmapWidth().
        if (getSourceFormat() != 1052676 && pixelFormat == 1052676 && isBit0Set(getBitmapWidth())) {
            throwInvalidFormat();
        }

        // A getBitmapWidth() of exactly 4 is always rejected.
        if (getBitmapWidth() == 4)
        {
            throwInvalidFormat();
        }

        // Checks any unsupported format.
        if (pixelFormat == 131072 ||
                pixelFormat == 2097152 ||
                pixelFormat == 262144 ||
                pixelFormat == 0 ||
                pixelFormat == 1048576 ||
                pixelFormat == 65536 ||
                pixelFormat == 15 ||
                pixelFormat == 524288) {
            // These format codes are rejected whatever the source format is.
            throwInvalidFormat();
        }
    }

    private void throwInvalidFormat() {
        // Every failed check raises the same exception and message, so callers cannot tell which
        // check failed.
        throw new ArgumentException("Parameter 'format' is not valid");
    }
}
