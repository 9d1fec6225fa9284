/*
 * Converts 4-byte pixels read as red, green, blue plus an ignored fourth byte into 4-byte cyan,
 * magenta, yellow and key output. Each channel is inverted to 0..1 and the key is the smallest
 * inverted value. The other three channels are rescaled by the range left above the key, clamped
 * to 0..255 and turned into bytes with TypeHelper.toByte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RgbToCmyk extends PixelConverter
{
    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        for (int y = 0; y < packets; y++)
        {
            int sourceIndex = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            int srcI = sourceIndex;
            for (int i = 0; i < packetsInPixel; i++)
            {
                byte red = nonAlignedPacketData[srcI++];
                byte green = nonAlignedPacketData[srcI++];
                byte blue = nonAlignedPacketData[srcI++];
                srcI++;

                double _c = 1.0 - (double) (red & 0xFF) / 255.0;
                double _m = 1.0 - (double) (green & 0xFF) / 255.0;
                double _y = 1.0 - (double) (blue & 0xFF) / 255.0;

                double _k = MathUtils.min(1.0, _c);
                _k = MathUtils.min(_k, _m);
                _k = MathUtils.min(_k, _y);

                // A key within 0.001 of 1.0 means the input is black, so the colour channels are
                // set to zero instead of dividing by a near-zero 1 - _k.
                if (MathUtils.abs(_k - 1.0) < 0.001)
                    _c = _m = _y = 0;
                else
                {
                    _c = (_c - _k) / (1.0 - _k);
                    _m = (_m - _k) / (1.0 - _k);
                    _y = (_y - _k) / (1.0 - _k);
                }

                // For example, pure red (255, 0, 0) gives _c 0, _m 1, _y 1 and _k 0, so the output
                // is 0, 255, 255, 0.
                byte c = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * _c)));
                byte m = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * _m)));
                byte yellow = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * _y)));
                byte k = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * _k)));

                storage[targetIndex++] = c;
                storage[targetIndex++] = m;
                storage[targetIndex++] = yellow;
                storage[targetIndex++] = k;
            }
        }
    }
}
