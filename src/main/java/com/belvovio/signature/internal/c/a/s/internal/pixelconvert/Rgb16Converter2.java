/*
 * Expands 16-bit pixels stored low byte first into three 8-bit bytes, scaling each 5-bit field by
 * 255/31 (8.2258...) and the 6-bit middle field of 565 data by 255/63 (4.0476...). Both methods
 * write the field from the highest bits first and the lowest last, stepping 2 source bytes and 3
 * destination bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb16Converter2 extends Rgb16BaseConverter {
    @Override
    protected void convertRgb555(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        for (int i = 0; i < _rowCount; i++) {
            byte b;
            byte g;
            byte r;
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            int destColumnIndex = _destIndex + (i * _destinationStride);
            int k = 0;
            for (int j = 0; j < _width; j++) {
                // Bytes 0x1F, 0x7C combine to 0x7C1F.
                int index = (_sourceData[(sourceColumnIndex + k)] & 255) | ((_sourceData[(sourceColumnIndex + k) + 1] & 255) << 8);
                // Bits 10-14 come first; a field of 16 gives 16 * 8.2258 + 0.5 = 132.1, written as
                // 132.
                b = TypeHelper.roundToByte(Double.valueOf(8.225806451612904d * ((index & 31744) >> 10) + 0.5), 14);
                g = TypeHelper.roundToByte(Double.valueOf(8.225806451612904d * ((index & 992) >> 5) + 0.5), 14);
                r = TypeHelper.roundToByte(Double.valueOf(8.225806451612904d * (index & 31) + 0.5), 14);
                _destinationData[destColumnIndex++] = b;
                _destinationData[destColumnIndex++] = g;
                _destinationData[destColumnIndex++] = r;
                k += 2;
            }
        }
    }

    @Override
    protected void convertRgb565(byte[] _sourceData, int _sourceIndex, int _startX, int _width, int _rowCount, byte[] _destinationData, int _destIndex, int _destinationStride) {
        for (int i = 0; i < _rowCount; i++) {
            byte b;
            byte g;
            byte r;
            int sourceColumnIndex = _sourceIndex + (lineSize * i);
            int destColumnIndex = _destIndex + (i * _destinationStride);
            int k = 0;
            for (int j = 0; j < _width; j++) {
                int index = (_sourceData[(sourceColumnIndex + k)] & 255) | ((_sourceData[(sourceColumnIndex + k) + 1] & 255) << 8);
                // 565 layout: 5 bits at 11-15, 6 bits at 5-10, 5 bits at 0-4; a middle field of 32
                // gives 32 * 4.0476 + 0.5 = 130.02, written as 130.
                b = TypeHelper.roundToByte(Double.valueOf(8.225806451612904d * ((index & 63488) >> 11) + 0.5), 14);
                g = TypeHelper.roundToByte(Double.valueOf(4.0476190476190474d * ((index & 2016) >> 5) + 0.5), 14);
                r = TypeHelper.roundToByte(Double.valueOf(8.225806451612904d * (index & 31) + 0.5), 14);
                _destinationData[destColumnIndex++] = b;
                _destinationData[destColumnIndex++] = g;
                _destinationData[destColumnIndex++] = r;
                k += 2;
            }
        }
    }
}
