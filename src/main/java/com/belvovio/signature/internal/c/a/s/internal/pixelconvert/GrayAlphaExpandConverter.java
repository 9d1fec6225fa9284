/*
 * Turns the whole source array into gray-alpha pairs, taking every third source byte as gray and
 * adding an opaque 0xFF alpha.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayAlphaExpandConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        int index = 0;
        // A 9-byte source writes 6 destination bytes.
        for (int i = 0; i < _sourceData.length; i += 3) {
            _destinationData[index] = _sourceData[i];
            _destinationData[index + 1] = -1;
            index += 2;
        }
    }
}
