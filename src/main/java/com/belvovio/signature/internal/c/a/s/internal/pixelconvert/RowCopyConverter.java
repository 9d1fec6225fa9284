/*
 * Copies rows byte for byte without changing pixel format, using one block copy when the whole
 * multi-row region is contiguous.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;

public final class RowCopyConverter extends ColorConverter {
    private boolean directCopy;

    @Override
    protected void afterInit() {
        directCopy = destLineSize == lineSize;
    }

    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        // Index of the last byte holding bits of the range; _startX 3 and 10 one-bit pixels give
        // (3 + 10 - 1) / 8 = 1, so each row copies 2 bytes.
        int sourceColumnIndex = ((_startX + (sourceBitsPerPixel * _width)) - 1) / 8;
        int destColumnIndex = _startX / 8;
        int lastLineIndex = _sourceIndex;
        // Equal line sizes and a range from byte 0 to lastSourceByte leave no gap between rows, so
        // all rows go in one copy.
        boolean contiguous = directCopy && _rowCount > 1 && destColumnIndex == 0 && sourceColumnIndex == lastSourceByte;
        if (contiguous) {
            BlockCopy.copyBytes(_sourceData, lastLineIndex, _destinationData, _destIndex, _destinationStride * _rowCount);
            return;
        }
        int len = (sourceColumnIndex - destColumnIndex) + 1;
        for (int i = 0; i < _rowCount; i++) {
            BlockCopy.copyBytes(_sourceData, lastLineIndex, _destinationData, _destIndex + (i * _destinationStride), len);
            lastLineIndex += lineSize;
        }
    }
}
