/*
 * Turns pixels whose first three bytes are cyan, magenta and yellow into 4-byte output pixels,
 * stepping over any further source bytes according to srcBitsPerPixel. All-zero input writes four
 * zero bytes and all-255 input writes four 0xFF bytes. Every other pixel goes through a
 * floating-point path: it inverts the channels, derives a key from them, and writes red, green,
 * blue and a fourth byte taken from that key.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;

class CmykToArgb extends PixelConverter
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
                byte cyan = nonAlignedPacketData[srcI++];
                byte magenta = nonAlignedPacketData[srcI++];
                byte yellow = nonAlignedPacketData[srcI++];

                // This skips the source bytes beyond the three already read: (32 - 24) / 8 = 1
                // byte for 32 bits per pixel, and 0 for 24.
                srcI += (srcBitsPerPixel - 24) / 8;

                if ((cyan & 0xFF) == 0 && (magenta & 0xFF) == 0 && (yellow & 0xFF) == 0)
                {
                    // all 0
                    storage[targetIndex++] = 0;
                    storage[targetIndex++] = 0;
                    storage[targetIndex++] = 0;
                    storage[targetIndex++] = 0;
                }
                else if ((cyan & 0xFF) == 255 && (magenta & 0xFF) == 255 && (yellow & 0xFF) == 255)
                {
                    // all 1
                    storage[targetIndex++] = (byte) -1;
                    storage[targetIndex++] = (byte) -1;
                    storage[targetIndex++] = (byte) -1;
                    storage[targetIndex++] = (byte) -1;
                }
                else
                {
                    double _c = 1.0 - (double) (cyan & 0xFF) / 255.0;
                    double _m = 1.0 - (double) (magenta & 0xFF) / 255.0;
                    double _y = 1.0 - (double) (yellow & 0xFF) / 255.0;
                    // _k is the smallest of the three inverted channels, capped at 1.0.
                    double _k = MathUtils.min(1.0, _y);
                    _k = MathUtils.min(_k, _m);
                    _k = MathUtils.min(_k, _c);

                    // _k reaches 1.0 only when all three inputs are 0, which the first branch
                    // already handled, so 1.0 - _k is never zero here.
                    double r = (_y - _k) / (1.0 - _k);
                    double g = (_m - _k) / (1.0 - _k);
                    double b = (_c - _k) / (1.0 - _k);

                    // Results are clamped to 0..255 before the cast. For example, cyan 255 with
                    // magenta 0 and yellow 0 gives _c 0, _m 1, _y 1 and _k 0, so red 0, green 0,
                    // blue 255 and a fourth byte of 255.
                    byte red = (byte) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - r) * (1.0 - _k)));
                    byte green = (byte) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - g) * (1.0 - _k)));
                    byte blue = (byte) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - b) * (1.0 - _k)));
                    byte alpha = (byte) MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - _k)));


                    storage[targetIndex++] = red;
                    storage[targetIndex++] = green;
                    storage[targetIndex++] = blue;
                    storage[targetIndex++] = alpha;
                }
            }
        }
    }
}
