/*
 * Expands 2-byte source pixels to 4-byte pixels: the first source byte is copied into three output
 * bytes and the fourth is set to 0xFF, while the second source byte is never read.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToRgbaConverter2 extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        for (int i = 0; i < _rowCount; i++) {
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            int destColumnIndex = _destIndex + (i * _destinationStride);
            for (int j = 0; j < _width; j++) {
                byte val = _sourceData[sourceColumnIndex];
                int index = destColumnIndex + 1;
                _destinationData[destColumnIndex] = val;
                destColumnIndex = index + 1;
                _destinationData[index] = val;
                index = destColumnIndex + 1;
                _destinationData[destColumnIndex] = val;
                destColumnIndex = index + 1;
                _destinationData[index] = -1;
                // Steps over the second byte; e.g. source bytes 40, 200 give output 40, 40, 40,
                // 0xFF.
                sourceColumnIndex += 2;
            }
        }
    }
}
