/*
 * Narrows 4-byte pixels to 3-byte pixels by keeping the first three bytes of each and skipping the
 * fourth; row starts come from lineSize and _destinationStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class DropAlphaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        int index;
        for (int i = 0; i < _rowCount; i++) {
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            int destColumnIndex = _destIndex + (i * _destinationStride);
            for (int j = 0; j < _width; j++) {
                index = sourceColumnIndex + 1;
                byte pixel = _sourceData[sourceColumnIndex];
                sourceColumnIndex = index + 1;
                byte pixel2 = _sourceData[index];
                index = sourceColumnIndex + 1;
                byte pixel3 = _sourceData[sourceColumnIndex];
                // Moving past index + 1 skips the fourth source byte, so the next source pixel
                // begins 4 bytes after this one while the destination advances only 3.
                sourceColumnIndex = index + 1;
                index = destColumnIndex + 1;
                _destinationData[destColumnIndex] = pixel;
                _destinationData[index] = pixel2;
                _destinationData[index + 1] = pixel3;
                destColumnIndex = index + 2;
            }
        }
    }
}
