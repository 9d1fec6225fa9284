/*
 * Copies each one-byte gray pixel into three identical bytes. It reads either from an interleaved
 * buffer row by row, or from the first plane of planar data across a region's columns.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public class GrayToRgbConverter2 extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride) {
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++, s++) {
                // one channel -> 3 channels
                dest[d++] = data[s];
                dest[d++] = data[s];
                dest[d++] = data[s];
            }
        }
    }

    @Override
    protected void convertPlanarRegion(Rectangle2 regionToConvert, byte[][] planarData, int srcOffset, int x, int y, int convertedWidth, byte[] dest, int destOffset, int receivedWidth, int destinationStride)
    {
        // The outer loop runs convertedWidth times. Each pass moves the source start by
        // destinationStride, begins writing at _y * receivedWidth + destOffset, and reads columns
        // from getLeft() up to but not including getRight().
        for (int _y = 0, sPtr = srcOffset; _y < convertedWidth; _y++, sPtr += destinationStride)
            for ( int _x = regionToConvert.getLeft(), s = sPtr, d = _y * receivedWidth + destOffset ;
                  _x < regionToConvert.getRight() ;
                  ++_x )
            {
                byte gray = planarData[0][s + _x];
                dest[d++] = gray;
                dest[d++] = gray;
                dest[d++] = gray;
            }
    }
}
