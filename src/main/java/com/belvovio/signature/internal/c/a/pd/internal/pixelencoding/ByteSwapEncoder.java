/*
 * Writes pixels by copying raw bytes straight from the bitmap's byte buffer and rotating each
 * 4-byte group, instead of going through a row visitor, so createEncoder throws if reached.
 * copyPixels copies either one contiguous run or a region row by row, using the bitmap's source
 * stride and the padded target stride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.image.DataBufferByte;

public class ByteSwapEncoder extends Argb32Encoder {

    public ByteSwapEncoder(Bitmap2 bitmap, DibHeader dibHeader) {
        super(bitmap, dibHeader);
    }

    @Override
    protected void copyPixels(byte[] bitmapData) {
        // The data buffer has to be a DataBufferByte, or this cast throws ClassCastException.
        byte[] sourceData = ((DataBufferByte) getDataBuffer()).getData();
        // When the region is the whole bitmap without row padding, all pixels are swizzled as one
        // contiguous run of regionWidth*regionHeight.
        if ((originX == 0) && (originY == 0) && (regionWidth == getBitmap().getWidth()) &&
                (regionHeight == getBitmap().getHeight()) && (rowPadding == 0)) {
            swizzleRow(sourceData, bitmapData, 0, 0, regionWidth * regionHeight);
        } else {
            // j is the source row stride in bytes and i the region's row length, and the target
            // advances by i plus rowPadding. Example: bitmap width 100 and a region at (10, 5) of
            // width 20 give j 400, i 80 and a first source index of 40 + 2000 = 2040.
            int j = getBitmap().getWidth() * 4;
            int i = regionWidth * 4;
            int srcIndex = originX * 4 + originY * j;
            int dstIndex = 0;
            for (int k = 0; k < regionHeight; k++) {
                swizzleRow(sourceData, bitmapData, srcIndex, dstIndex, regionWidth);
                srcIndex += j;
                dstIndex += i + rowPadding;
            }
        }
    }

    // moves the first byte of each 4-byte pixel to its end
    private void swizzleRow(byte[] source, byte[] target, int srcOffset, int dstOffset, int pixelCount) {
        for (int j = 0; j < pixelCount; j++) {
            // Example: source bytes 0x80, 0x20, 0x40, 0xFF become 0x20, 0x40, 0xFF, 0x80.
            target[dstOffset] = source[(srcOffset + 1)];
            target[(dstOffset + 1)] = source[(srcOffset + 2)];
            target[(dstOffset + 2)] = source[(srcOffset + 3)];
            target[(dstOffset + 3)] = source[srcOffset];
            srcOffset += 4;
            dstOffset += 4;
        }
    }

    @Override
    protected RowWalker.Visitor createEncoder() {
        throw new InvalidOperationException2("This method must not be called!");
    }

}
