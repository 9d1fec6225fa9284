/*
 * Converts 4-byte pixels read as red, green, blue and a skipped fourth byte into one float grey
 * value per pixel, written with ByteOrderConverter.ByteUtils.writeFloat. The values stay on the
 * 0..255 scale and are not normalised.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.core.engine.imaging.internal.binary.ByteOrderConverter;

public class RgbToGrayFloat extends PixelConverter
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
                float red = (float) (nonAlignedPacketData[srcI++] & 0xff);
                float green = (float) (nonAlignedPacketData[srcI++] & 0xff);
                float blue = (float) (nonAlignedPacketData[srcI++] & 0xff);
                srcI++;

                // The weights sum to 1.0, so white maps to about 255.0 and black to 0.
                float LUMA = 0.2126f * red + 0.7152f * green + 0.0722f * blue;

                ByteOrderConverter.ByteUtils.writeFloat(LUMA, storage, targetIndex);
                // The target advances by the 4 bytes of one float.
                targetIndex += 4;
            }
        }
    }
}
