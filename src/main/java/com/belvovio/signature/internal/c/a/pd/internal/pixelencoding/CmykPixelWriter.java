package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorSpaceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Represents implementation of {@link BitmapLocker} which
 * provides interaction for locking 4-channel CMYK bitmap.
 */
public class CmykPixelWriter extends ResourceTypes {
    /**
     * Four bytes per pixel, in both the image buffer and the locked data.
     */
    private final static int channelCount = 4;
    /**
     * Each instance gets its color space from ColorSpaceProvider; writeSample uses it to turn RGB
     * into four components.
     */
    private ColorSpace colorSpace =  ColorSpaceProvider.getColorSpace();

    /**
     * Instantiates new instance of {@code CmykPixelWriter} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     */
    public CmykPixelWriter(Bitmap2 bitmap, DibHeader dibInfo) {
        super(bitmap, dibInfo);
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
        // Only a whole-image region with no row padding has the same byte layout as the image
        // buffer. Only then is a single bulk copy valid.
        if (offsetX == 0 && offsetY == 0 && width == iimg.getWidth() && height == iimg.getHeight() && rowPadding == 0) {
            System.arraycopy(sourceData, 0, data, 0, sourceData.length);
        } else {
            // Example: an image width of 10 with a region of width 3 at (2,1) gives rowStride 40,
            // copyLength 12 and sourceIndex 8 + 40 = 48.
            int rowStride = iimg.getWidth() * channelCount;
            int copyLength = width * channelCount;
            int sourceIndex = offsetX * channelCount + offsetY * rowStride;
            int targetIndex = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(sourceData, sourceIndex, data, targetIndex, copyLength);
                sourceIndex += rowStride;
                // Target rows are spaced by copyLength plus rowPadding, while source rows are
                // spaced by the full image stride.
                targetIndex += rowPadding + copyLength;
            }
        }
    }
    //endregion

        @Override
    protected RowWalker.Visitor createVisitor() {
            // This class never takes the row-visitor path, so any call to it fails at once.
            throw new InvalidOperationException("This method must not be called!");
    }

    /**
     * Writes sample to 4-channel stream.
     *
     * @param sample Sample value as ARGB value.
     * @param writer Data writer.
     */
    @Override
    protected void writeSample(int sample, ByteRowSource writer) {
        // RGB is normalized to 0..1 before conversion, and the alpha byte is dropped. The color
        // space must return at least four components.
        float[] convertedColors = colorSpace.fromRGB(new float[]{
                (float)((sample >> 16) & 0xff)/255, (float)((sample >> 8) & 0xff)/255, (float)(sample & 0xff)/255});
            // The float-to-byte cast truncates rather than rounds, so 1.0 becomes 255 and 0.999
            // becomes 254.
            writer.writeByte((byte)(convertedColors[0] * 255));
            writer.writeByte((byte)(convertedColors[1] * 255));
            writer.writeByte((byte)(convertedColors[2] * 255));
            writer.writeByte((byte)(convertedColors[3] * 255));
    }


    /**
     * Gets sample value as is.
     *
     * @param sample ARGB sample value.
     */
    @Override
    protected int toSampleValue(int sample) {
        // The ARGB value is passed on unchanged; writeSample does the CMYK conversion.
        return sample;
    }
}
