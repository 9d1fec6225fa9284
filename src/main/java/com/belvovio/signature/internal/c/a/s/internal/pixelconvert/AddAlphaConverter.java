/*
 * Widens packed 3-byte pixels to 4-byte pixels by copying the three bytes unchanged and appending
 * an opaque 0xFF byte (the byte -1), with source rows stepped by the inherited lineSize and
 * destination rows by _destinationStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class AddAlphaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        int index;
        for (int i = 0; i < _rowCount; i++) {
            // Each row restarts from its own base offset, so any padding at the end of a row in
            // either buffer is skipped.
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            int destColumnIndex = _destIndex + (i * _destinationStride);
            for (int j = 0; j < _width; j++) {
                index = sourceColumnIndex + 1;
                byte pixel = _sourceData[sourceColumnIndex];
                sourceColumnIndex = index + 1;
                byte pixel2 = _sourceData[index];
                index = sourceColumnIndex + 1;
                byte pixel3 = _sourceData[sourceColumnIndex];
                // sourceColumnIndex is borrowed here as a destination cursor; index still holds
                // the next pixel's source offset and is copied back at the end of the step.
                sourceColumnIndex = destColumnIndex + 1;
                _destinationData[destColumnIndex] = pixel;
                destColumnIndex = sourceColumnIndex + 1;
                _destinationData[sourceColumnIndex] = pixel2;
                sourceColumnIndex = destColumnIndex + 1;
                _destinationData[destColumnIndex] = pixel3;
                destColumnIndex = sourceColumnIndex + 1;
                _destinationData[sourceColumnIndex] = -1;
                sourceColumnIndex = index;
            }
        }
    }
}
