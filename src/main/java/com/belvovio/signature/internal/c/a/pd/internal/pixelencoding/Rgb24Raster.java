package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Represents an object which facilitates data transfer between bitmap data of 24bpp and raw ARGB values.
 */
public class Rgb24Raster extends ResourceTypes {
    /**
     * Three bytes per pixel, with no alpha byte.
     */
    private final static int channelCount = 3;

    /**
     * Passes the bitmap and header to the base class; the bitmap is not disposed by this instance.
     */
    public Rgb24Raster(Bitmap2 bitmap, DibHeader dibInfo) {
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
        // A bulk copy is valid only when the region is the whole image and rows carry no padding.
        if (offsetX == 0 && offsetY == 0
                && width == iimg.getWidth() && height == iimg.getHeight() && rowPadding == 0) {
            System.arraycopy(sourceData, 0, data, 0, sourceData.length);
        } else {
            // Calculates source and target bounding boxes.
            int rowStride = iimg.getWidth() * channelCount;
            int copyLength = width * channelCount;
            // Example: an image width of 10 with a region at (2,1) gives rowStride 30 and
            // sourceIndex 6 + 30 = 36.
            int sourceIndex = offsetX * channelCount + offsetY * rowStride;
            int targetIndex = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(sourceData, sourceIndex, data, targetIndex, copyLength);
                sourceIndex += rowStride;
                // The padding bytes after each target row are skipped and left as allocated.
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
     * Writes sample to 3-channel stream.
     *
     * @param sample Sample value as ARGB value.
     * @param writer Data writer.
     */
    @Override
    protected void writeSample(int sample, ByteRowSource writer) {
        // Bytes are written in B, G, R order and the alpha byte is dropped. Reordering these
        // writes would swap the red and blue channels.
        byte r = (byte) ((sample >> 16) & 0xff);
        byte g = (byte) ((sample >> 8) & 0xff);
        byte b = (byte) (sample & 0xff);
        writer.writeByte(b);
        writer.writeByte(g);
        writer.writeByte(r);
    }

    /**
     * Gets sample value as is.
     *
     * @param sample ARGB sample value.
     */
    @Override
    protected int toSampleValue(int sample) {
        // The ARGB value is passed on unchanged; writeSample picks out the channels.
        return sample;
    }
}
