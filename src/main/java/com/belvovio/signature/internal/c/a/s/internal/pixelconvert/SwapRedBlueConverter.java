/*
 * Reorders each 4-byte pixel by swapping its first and third bytes and keeping the second and
 * fourth in place, e.g. 10, 20, 30, 40 becomes 30, 20, 10, 40.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class SwapRedBlueConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        int index;
        for (int i = 0; i < _rowCount; i++) {
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            // Row starts come from lineSize and _destinationStride, so any row padding in either
            // buffer is skipped.
            int destColumnIndex = _destIndex + (i * _destinationStride);
            for (int j = 0; j < _width; j++) {
                index = sourceColumnIndex + 1;
                byte pixel = _sourceData[sourceColumnIndex];
                sourceColumnIndex = index + 1;
                byte pixel2 = _sourceData[index];
                index = sourceColumnIndex + 1;
                byte pixel3 = _sourceData[sourceColumnIndex];
                // This leaves sourceColumnIndex at the next pixel; from here index only steps
                // through the destination.
                sourceColumnIndex = index + 1;
                byte pixel4 = _sourceData[index];
                index = destColumnIndex + 1;
                _destinationData[destColumnIndex] = pixel3;
                destColumnIndex = index + 1;
                _destinationData[index] = pixel2;
                index = destColumnIndex + 1;
                _destinationData[destColumnIndex] = pixel;
                destColumnIndex = index + 1;
                _destinationData[index] = pixel4;
            }
        }
    }
}
