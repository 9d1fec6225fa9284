/*
 * Packs 4-byte source pixels into 16-bit 555 values written low byte first: each of the first
 * three bytes is divided by 255/31 and rounded to a 5-bit field, and the fourth byte is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb24ToRgb555Converter2 extends ColorConverter {
    @Override
    protected void convertRows(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        for (int i = 0; i < _rowCount; i++) {
            int destinationIndex;
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            int destColumnIndex = _destIndex + (i * _destinationStride);
            for (int j = 0; j < _width; j++) {
                int sourceIndex2 = (j * 4) + sourceColumnIndex;
                byte pixel = _sourceData[sourceIndex2++];
                byte pixel2 = _sourceData[sourceIndex2++];
                // Byte 2 fills bits 0-4, byte 1 bits 5-9 and byte 0 bits 10-14; the 0x1f masks
                // keep each field within 5 bits.
                destinationIndex = (0x1f & TypeHelper.roundToInt(Double.valueOf((_sourceData[sourceIndex2] & 255) / 8.225806451612904d + 0.5), 14))
                        | (0x1f & TypeHelper.roundToInt(Double.valueOf((pixel2 & 255) / 8.225806451612904d + 0.5), 14)) << 5
                        | (0x1f & TypeHelper.roundToInt(Double.valueOf((pixel & 255) / 8.225806451612904d + 0.5), 14)) << 10;
                // Low byte first, so 0x7C1F is written as 0x1F, 0x7C.
                _destinationData[destColumnIndex++] = (byte) (destinationIndex & 255);
                _destinationData[destColumnIndex++] = (byte) ((destinationIndex & 0xff00) >> 8);
            }
        }
    }
}
