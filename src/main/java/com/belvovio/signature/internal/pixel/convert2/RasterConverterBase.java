/*
 * Works in the opposite direction to the processors: it reads a region of the bitmap's image into
 * a new byte buffer and wraps that buffer in a BitmapLock. toLock first validates the region,
 * format and lock mode. It then fills the buffer with a subclass's raw copy when formats match.
 * Otherwise it reads each pixel's colour, passes it through mapValue and writes it with
 * writeSample.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.RegionWalker;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.ImageConverterBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class RasterConverterBase extends ImageConverterBase implements IPixelConverter {

    protected RasterConverterBase(Bitmap2 bitmap, PixelFormat2 pixelFormat) {
        super(bitmap, pixelFormat);
    }

    @Override
    public BitmapLock toLock(boolean performUnlock) {
        validateParameters();

        // The buffer holds regionHeight rows of stride bytes; when performUnlock is true it is
        // returned still zero-filled.
        byte[] outputData = new byte[stride * regionHeight];
        if (!performUnlock) {
            if (getSourceFormat() == getTargetFormat()) {
                writeBytes(outputData);
            } else {
                convertRaster(outputData);
            }
        }
        return new BitmapLock(regionWidth, regionHeight, getTargetFormat(), stride, 0, outputData);
    }

    protected abstract void writeBytes(byte[] outputData);

    protected void convertRaster(final byte[] outputData) {
        final BufferedImage destBufferedImage = getImage();
        final ColorModel dstColorModel = destBufferedImage.getColorModel();
        final WritableRaster dstWritableRaster = destBufferedImage.getRaster();
        final Object dstPixelElements = createDataElements(dstWritableRaster);
        createWalker(outputData).forEachPixel(new RegionWalker.RegionAction() {
            @Override
            public void accept(int x, int y, int rx, int ry, ByteStream bitStream) {
                // getRGB turns the pixel's data elements into a packed ARGB value in the default
                // sRGB space, which mapValue turns into the sample that writeSample stores. The
                // element array is reused across pixels.
                int pixel = dstColorModel.getRGB(dstWritableRaster.getDataElements(rx, ry, dstPixelElements));
                int mappedValue = mapValue(pixel);
                writeSample(mappedValue, bitStream);
            }
        });
    }

    protected abstract void writeSample(int mappedValue, ByteStream bitStream);

    protected abstract int mapValue(int pixel);

    protected void validateParameters() {
        // The region must be non-empty and lie inside the bitmap: with a bitmap 100 wide, regionX
        // 90 and width 11 reach column 101 and throw.
        if (regionX < 0 || regionY < 0 || regionWidth < 1 || regionHeight < 1 || regionX + regionWidth > bitmap.getWidth() || regionY + regionHeight > bitmap.getHeight())
            throwInvalidFormat();


        int pixelFormat = getTargetFormat();
        // A read lock may ask for target 1052676 only when the source already has that format.
        // Lock mode 4 and the target formats listed next are refused outright.
        if (getSourceFormat() != 1052676 && pixelFormat == 1052676 && isReadMode(getLockMode()))
            throwInvalidFormat();

        if (getLockMode() == 4)
            throwInvalidFormat();

        if (pixelFormat == 131072 || pixelFormat == 2097152 || pixelFormat == 262144 || pixelFormat == 0
                || pixelFormat == 1048576 || pixelFormat == 65536 || pixelFormat == 15 || pixelFormat == 524288)
            throwInvalidFormat();
    }

    private void throwInvalidFormat() {
        throw new ArgumentException("Parameter 'format' is not valid");
    }
}
