package com.belvovio.signature.internal.c.a.a.g.raster;

import com.belvovio.signature.internal.imaging.engine.core.graphics.data.BitmapData;
import com.belvovio.signature.internal.imaging.engine.core.graphics.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RowIterator;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Base class for Java's Raster pixel copy converters.
 */
public abstract class RasterConverter {
    protected RasterBitmap source;
    /**
     * The height of this info is the format code passed to canCopyDirect and getBytesPerPixel. The
     * rectangle from getBitmap supplies the four geometry fields below.
     */
    protected BitmapLockInfo regionInfo;
    protected int rowBytes;
    protected int paddedStride;
    protected int imageWidth;
    protected int imageHeight;
    protected int scanStride;
    protected int regionHeight;

    /**
     * x becomes imageWidth, y becomes imageHeight, width becomes scanStride and height becomes
     * regionHeight. When the rows can be copied as they are, imageWidth drops to 0 and scanStride
     * takes the source scan width.
     */
    protected RasterConverter(RasterBitmap source, BitmapLockInfo regionInfo) {
        this.source = source;
        this.regionInfo = regionInfo;
        imageWidth = regionInfo.getBitmap().getX();
        imageHeight = regionInfo.getBitmap().getY();
        scanStride = regionInfo.getBitmap().getWidth();
        regionHeight = regionInfo.getBitmap().getHeight();
        if (canCopyDirect(getSourceFormat(), getRegionHeight(), imageWidth)) {
            imageWidth = 0;
            scanStride = this.source.getScanWidth();
        }
        // Both sizes are derived from scanStride, so they must come after its possible change.
        // Computed earlier, they would size rows for the region instead of the source.
        paddedStride = BitmapData.computePaddedStride(scanStride, getBytesPerPixel());
        rowBytes = BitmapData.computeRowBytes(scanStride, getBytesPerPixel(), paddedStride);
    }

    /**
     * Checks whether the locked region can use the source rows as they are.
     */
    private boolean canCopyDirect(int sourceFormat, int targetFormat, int width) {
        // Only equal codes qualify. A width of 0 always passes. Code 196865 needs a multiple of 8
        // (16 passes, 12 fails) and 197634 needs a multiple of 2. Any other code with a nonzero
        // width fails.
        if (sourceFormat == targetFormat) {
            if (width == 0) return true;
            if ((targetFormat == 196865) && ((width % 8) == 0)) {
                return true;
            }
            if ((targetFormat == 197634) && ((width % 2) == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the source pixel format.
     *
     * @return The source pixel format.
     */
    protected int getSourceFormat() {
        return source.getFormatCode();
    }

    /**
     * Gets the image.
     *
     * @return The image.
     */
    protected BufferedImage getImage() {
        return source.getImage();
    }

    /**
     * Gets the raster.
     *
     * @return The raster.
     */
    protected WritableRaster getRaster2() {
        return getImage().getRaster();
    }

    /**
     * Gets the data buffer.
     *
     * @return The data buffer.
     */
    protected DataBuffer getDataBuffer2() {
        return getImage().getRaster().getDataBuffer();
    }

    /**
     * Gets the region width. The width of the region of interest in pixels.
     *
     * @return The width.
     */
    protected int getRegionWidth() {
        return regionInfo.getWidth();
    }

    /**
     * Gets the region height. The height of the region of interest in pixels.
     *
     * @return The height.
     */
    protected int getRegionHeight() {
        return regionInfo.getHeight();
    }

    /**
     * Derived from the code held in regionInfo's height, the same value canCopyDirect receives as
     * the target format.
     */
    protected int getBytesPerPixel() {
        return RasterImageBase.getChannelBits(getRegionHeight());
    }

    /**
     * Determines whether the flags have the first flag.
     *
     * @param flags The flags.
     * @return true, if the flags have the first flag; otherwise, false.
     */
    protected boolean hasFirstFlag(int flags) {
        // Bit 0 (value 1). Flags of 3 have both this and the second flag.
        return (flags & 1) != 0;
    }

    /**
     * Determines whether the flags have the second flag.
     *
     * @param flags The flags.
     * @return true, if the flags have the second flag; otherwise, false.
     */
    protected boolean hasSecondFlag(int flags) {
        return (flags & 2) != 0;
    }

    /**
     * Uses the fields as the constructor left them, so a direct copy starts at x 0 with the source
     * scan width.
     */
    protected RowIterator createImageData(byte[] buffer) {
        return new RowIterator(imageWidth, imageHeight, scanStride, regionHeight, createByteCursor(buffer));
    }

    protected ByteCursor createByteCursor(byte[] buffer) {
        return new ByteCursor(scanStride, rowBytes, buffer);
    }

    /**
     * Creates the sample array.
     * The sample array is used to read and write pixel data with the
     * WritableRaster methods getPixel, setPixel, getPixels, and setPixels.
     * When getting or setting pixel data, for best efficiency, the
     * array's type should be the smallest type that can hold the required
     * data for the SampleModel in question. In order of least to greatest
     * efficiency, the types are: float, double, int, short or byte (same
     * efficiency), and packed.
     *
     * @param raster The raster.
     * @return an object which is an array of one of the following primitive types: int, short,
     * byte, float, or double, depending on the data type of the DataBuffer stored
     * by this SampleModel.
     */
    protected Object createSampleArray(Raster raster) {
        // One element per band, enough for a single pixel. Buffer types not listed here, such as
        // TYPE_SHORT, throw.
        int bands = raster.getNumBands();
        int dataType = raster.getDataBuffer().getDataType();
        switch (dataType) {
            case DataBuffer.TYPE_BYTE:
                return new byte[bands];
            case DataBuffer.TYPE_USHORT:
                return new short[bands];
            case DataBuffer.TYPE_INT:
                return new int[bands];
            case DataBuffer.TYPE_FLOAT:
                return new float[bands];
            case DataBuffer.TYPE_DOUBLE:
                return new double[bands];
            default:
                throw new IllegalArgumentException("Unknown data buffer type: " + dataType);
        }
    }
}
