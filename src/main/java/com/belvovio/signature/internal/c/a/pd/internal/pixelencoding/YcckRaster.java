package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Represents implementation of {@link BitmapLocker} which
 * provides interaction for locking YCCK bitmap.
 */
public class YcckRaster extends ResourceTypes {
    /**
     * Four bytes per pixel, both in and out.
     */
    private final static int channelCount = 4;
    private ColorConverter colorSpace;

    public YcckRaster(Bitmap2 bitmap, DibHeader dibInfo) {
        super(bitmap, dibInfo);
        // The cast fails with ClassCastException unless the bitmap's color model uses a
        // ColorConverter color space.
        colorSpace = (ColorConverter) bitmap.getSupportedFormats().getColorModel().getColorSpace();
    }

    //region Overridden methods.
    /**
     * Prepares data for locking.
     *
     * @param data Data to pack.
     */
    @Override
    protected void fillData(byte[] data) {
        byte[] sourceData = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage iimg = getImage();
        if (offsetX == 0 && offsetY == 0 && width == iimg.getWidth() && height == iimg.getHeight() && rowPadding == 0) {

            // The whole image is converted in one call, with the pixel count equal to the buffer
            // length divided by 4.
            colorSpace.convert(sourceData, 0, data, 0, sourceData.length / channelCount);
        } else {
            int rowStride = iimg.getWidth() * channelCount;
            int copyLength = width * channelCount;
            int sourceIndex = offsetX * channelCount + offsetY * rowStride;
            int targetIndex = 0;
            for (int y = 0; y < height; y++) {
                // Each row converts width pixels, since copyLength divided by channelCount equals
                // width. Source rows advance by the full image stride.
                colorSpace.convert(sourceData, sourceIndex, data, targetIndex, copyLength / channelCount);
                sourceIndex += rowStride;
                targetIndex += rowPadding + copyLength;
            }
        }
    }
    //endregion

        @Override
    protected RowWalker.Visitor createVisitor() {
            // This class never takes the row-visitor path, so any call to it fails.
            throw new InvalidOperationException("This method must not be called!");
    }

    /**
     * Converts specified ARGB value to sample value of destination encoding.
     *
     * @param sample ARGB value to convert.
     */
    @Override
    protected int toSampleValue(int sample) {
        // Only the same-format fillData path is supported; any per-pixel conversion request fails
        // here.
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

        /**
         * Writes ARGB value to bitmap data of destination encoding.
         *
         * @param sample Sample to write.
         * @param writer Data stream to which sample value is written.
         */
        @Override
        protected void writeSample(int sample, ByteRowSource writer) {
            // Writing individual samples is unsupported, so data can only come from fillData.
            throw new InvalidOperationException("Ycck locker can process only YCCK image");

        }

        /**
         * Converts source data to current format.
         *
         * @param data Data to pack.
         */
        @Override
        protected void convertViaColorModel(byte[] data) {
            // Cross-format conversion is refused; only YCCK source data can be locked.
            throw new InvalidOperationException("Ycck locker can process only YCCK image");
        }
}
