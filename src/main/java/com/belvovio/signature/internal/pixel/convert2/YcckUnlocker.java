/*
 * Writes a locked source into a CMYK image by handing rows of four-byte pixels to the image's
 * CmykColorSpace2 for conversion. Only the same-format direct path works: the decode action,
 * indirect conversion and readPixel all throw InvalidOperationException, so a write with differing
 * formats fails.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.imaging.engine.core.internal.colorspace.CmykColorSpace2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckUnlocker extends OperationConverter {

    // Number bytes per pixel
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * Taken from the bitmap's colour model in the constructor; a colour space of any other type
     * makes the cast throw ClassCastException.
     */
    private CmykColorSpace2 colorSpace;

    public YcckUnlocker(final Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
        colorSpace = (CmykColorSpace2) bitmap.getSupportedDimensions().getColorModel().getColorSpace();
    }

    @Override
    protected void convertDirect() {
        byte[] bitonalData = getSourceBytes();
        byte[] colorSpaceData = ((DataBufferByte) getDataBuffer()).getData();

        BufferedImage destBufferedImage = getImage();

        // A region covering the whole image with unpadded rows is converted in one call over every
        // pixel of the destination buffer.
        if (regionX == 0 && regionY == 0 && regionWidth == destBufferedImage.getWidth() && regionHeight == destBufferedImage.getHeight() && rowPadding == 0) {
            final int source = 0;
            final int planeOffset = 0;
            final int count = colorSpaceData.length / BYTES_PER_PIXEL;
            colorSpace.convertPixels(bitonalData, source, colorSpaceData, planeOffset, count);
        } else {
            // Otherwise each row is converted separately. sourceRowPos starts at the region's byte
            // in the full image and steps by one full image row, while destRowPos starts at 0 and
            // steps by one padded region row. For a 10-pixel-wide image and a region at (2, 1), 3
            // pixels wide with no padding, sourceRowPos starts at 48 and steps by 40, destRowPos
            // steps by 12, and each call converts 3 pixels.
            final int destImageStrideWidth = destBufferedImage.getWidth() * BYTES_PER_PIXEL;

            final int sourceRectangleStrideWidth = BYTES_PER_PIXEL * regionWidth;
            final int rowOffset = regionX * BYTES_PER_PIXEL;

            int sourceRowPos = rowOffset + regionY * destImageStrideWidth;
            int destRowPos = 0;
            for (int rowIndex = 0; rowIndex < regionHeight; rowIndex++) {
                final int count = sourceRectangleStrideWidth / BYTES_PER_PIXEL;
                colorSpace.convertPixels(bitonalData, destRowPos, colorSpaceData, sourceRowPos, count);
                sourceRowPos += destImageStrideWidth;
                destRowPos += rowPadding + sourceRectangleStrideWidth;
            }
        }
    }

    @Override
    protected PixelRegion.PixelAction createDecodeAction() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void convertIndirect() {
        throw new InvalidOperationException("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected int readPixel(ByteStream bitStream) {
        throw new InvalidOperationException("Ycck unlocker can process only YCCK image");
    }
}
