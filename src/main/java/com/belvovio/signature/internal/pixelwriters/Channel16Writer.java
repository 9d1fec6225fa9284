package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/// <summary>
/// Represents writer for Rgba 64-bit pixels.
/// </summary>
public class Channel16Writer implements ChunkRowWriter
{
    /// <summary>
    /// Writes the whole row chunk.
    /// </summary>
    /// <param name="channel">The channel index.</param>
    /// <param name="palette">The palette.</param>
    /// <param name="startPaletteIndex">The start palette index.</param>
    /// <param name="writeCount">The count of pixels to write.</param>
    /// <param name="bytes">The current row.</param>
    /// <param name="startBytesIndex">The start bytes index.</param>
    /// <param name="startBitsIndex">The start bit index.</param>
    @Override
    public void writeRowChunk(int channel, int[] palette, int startPaletteIndex, int writeCount, byte[] bytes, int startBytesIndex, int startBitsIndex)
    {
        // ImageR. Mask 00FF0000
        if (channel == 0)
        {
            // Channels 0 to 3 pick red, green, blue and alpha, and any other value writes nothing.
            // Each sample takes two bytes.
            for (int i = 0; i < writeCount; i++)
            {
                // Multiplying by 257 maps 0..255 onto 0..65535, so 0x80 becomes 0x8080. The
                // product is already whole, so adding 0.5 and truncating leaves it unchanged.
                // Values above 32767 become negative shorts with the same bit pattern.
                ByteConverter.writeShort((short)(257 * ((palette[startPaletteIndex++] >> 16) & 0xFF) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 2;
            }
        }

        // ImageG. Mask 0000FF00
        else if (channel == 1)
        {
            for (int i = 0; i < writeCount; i++)
            {
                ByteConverter.writeShort((short)(257 * ((palette[startPaletteIndex++] >> 8) & 0xFF) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 2;
            }
        }

        // ImageB. Mask 000000FF
        else if (channel == 2)
        {
            for (int i = 0; i < writeCount; i++)
            {
                ByteConverter.writeShort((short)(257 * (palette[startPaletteIndex++] & 0xFF) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 2;
            }
        }

        // ImageA. Mask FF000000
        else if (channel == 3)
        {
            for (int i = 0; i < writeCount; i++)
            {
                // The unsigned shift keeps alpha in 0..255 without a mask, whereas a signed shift
                // would turn 0xFF into -1.
                ByteConverter.writeShort((short)(257 * (palette[startPaletteIndex++] >>> 24) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 2;
            }
        }
    }
}
