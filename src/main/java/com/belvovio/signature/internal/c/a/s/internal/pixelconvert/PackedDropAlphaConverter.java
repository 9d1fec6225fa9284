/*
 * Copies the first three bytes of each 4-byte source pixel into consecutive 3-byte destination
 * pixels, one row at a time.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class PackedDropAlphaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        int num;
        for (int i = 0; i < _rowCount; i++) {
            int lineStart = _sourceIndex + (lineSize * i);
            int num2 = _destIndex + (i * _destinationStride);
            for (int j = 0; j < _width; j++) {
                // The source offset is recomputed from j for each pixel, so pixel 2 of a row
                // starts at lineStart + 8 whatever num held before.
                num = (j * 4) + lineStart;
                _destinationData[num2++] = _sourceData[num++];
                _destinationData[num2++] = _sourceData[num++];
                _destinationData[num2++] = _sourceData[num];
            }
        }
    }
}
