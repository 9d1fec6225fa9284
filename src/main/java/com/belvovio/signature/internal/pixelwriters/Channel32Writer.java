package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/// <summary>
/// Represents writer for 32-bit per channel pixels.
/// </summary>
public class Channel32Writer implements ChunkRowWriter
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
            // Each sample takes four bytes.
            for (int i = 0; i < writeCount; i++)
            {
                // 16843009 is 0x01010101 and repeats the byte in all four positions, so 0xAB
                // becomes 0xABABABAB. The product is computed in double because 255 gives
                // 4294967295, which is beyond int. It is whole and exact, so the 0.5 does not
                // change it.
                ByteConverter.writeUint32((long)(16843009.0 * ((palette[startPaletteIndex++] >> 16) & 0xFF) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 4;
            }
        }

        // ImageG. Mask 0000FF00
        else if (channel == 1)
        {
            for (int i = 0; i < writeCount; i++)
            {
                ByteConverter.writeUint32((long)(16843009.0 * ((palette[startPaletteIndex++] >> 8) & 0xFF) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 4;
            }
        }

        // ImageB. Mask 000000FF
        else if (channel == 2)
        {
            for (int i = 0; i < writeCount; i++)
            {
                ByteConverter.writeUint32((long)(16843009.0 * (palette[startPaletteIndex++] & 0xFF) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 4;
            }
        }

        // ImageA. Mask FF000000
        else if (channel == 3)
        {
            for (int i = 0; i < writeCount; i++)
            {
                // The unsigned shift keeps alpha in 0..255, whereas a signed shift would give -1
                // for 0xFF.
                ByteConverter.writeUint32((long)(16843009.0 * (palette[startPaletteIndex++] >>> 24) + 0.5), bytes, startBytesIndex);
                startBytesIndex += 4;
            }
        }
    }
}
