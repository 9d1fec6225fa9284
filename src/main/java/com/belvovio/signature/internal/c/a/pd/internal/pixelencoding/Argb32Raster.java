package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

import java.awt.image.DataBufferByte;

/**
 * Represents an object which facilitates data transfer between bitmap data of 32bpp and raw ARGB values.
 */
public class Argb32Raster extends IdentityPixelConverter {
    /**
     * Initializes new instance of {@code Argb32Raster} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     */
    public Argb32Raster(Bitmap2 bitmap, DibHeader dibInfo) {
        // Passes its arguments to the base class without adding state.
        super(bitmap, dibInfo);
    }

    /**
     * Packs raw ARGB values of current bitmap to memory stream.
     *
     * @param data Data to pack.
     */
    @Override
    protected void fillData(byte[] data) {
        byte[] imgData = ((DataBufferByte) getDataBuffer()).getData();
        // A region covering the whole image is copied in one call. It starts at index 0 in both
        // arrays.
        if (offsetX == 0 && offsetY == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
            System.arraycopy(imgData, 0, data, 0, imgData.length);
        } else {
            // Four bytes per pixel. Example: an image width of 10 with a region at (2,1) gives
            // rowStride 40 and sourceIndex 8 + 40 = 48.
            int rowStride = getImage().getWidth() * 4;
            int copyLength = width * 4;
            int sourceIndex = offsetX * 4 + offsetY * rowStride;
            int targetIndex = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(imgData, sourceIndex, data, targetIndex, copyLength);
                sourceIndex += rowStride;
                // Each target row is followed by rowPadding bytes that are left as allocated.
                targetIndex += rowPadding + copyLength;
            }
        }
    }

    // Creates visitor.
    @Override
    protected RowWalker.Visitor createVisitor() {
        // This class never takes the row-visitor path, so any call to it fails.
        throw new InvalidOperationException("This method must not be called!");
    }
}
