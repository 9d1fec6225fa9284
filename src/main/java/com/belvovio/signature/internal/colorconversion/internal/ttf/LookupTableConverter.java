/*
 * Converts four-byte pixels, read as luma, two chroma bytes and an ignored fourth byte, into three
 * bytes, each the fixed-point sum of three lookupTable entries.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class LookupTableConverter extends YccLookupTableConverter
{
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        for (int h = 0; h < height; h++)
        {
            int srcPos = srcOffset + srcLineSize * h;
            int dstPos = h * dstStride + dstOffset;

            for (int w = 0; w < width; w++)
            {
                byte y = src[srcPos++];
                byte cb = src[srcPos++];
                byte cr = src[srcPos++];
                srcPos++; // Skipping unused byte (X)

                // Each component indexes a 256-entry segment chosen by adding a multiple of 256;
                // because + binds tighter than >>, the whole sum is shifted right by 16 and the
                // cast keeps its low 8 bits, so a sum of 0xC80000 yields 200.
                dst[dstPos++] =
                    (byte)(this.lookupTable[(cr & 0xFF) + 0] +
                        this.lookupTable[(cb & 0xFF) + 256] + this.lookupTable[(y & 0xFF) + 512] >> 16);

                dst[dstPos++] =
                    (byte)(this.lookupTable[(cr & 0xFF) + 768] +
                        this.lookupTable[(cb & 0xFF) + 1024] + this.lookupTable[(y & 0xFF) + 1280] >> 16);

                dst[dstPos++] =
                    (byte)(this.lookupTable[(cr & 0xFF) + 1280] +
                        this.lookupTable[(cb & 0xFF) + 1536] + this.lookupTable[(y & 0xFF) + 1792] >> 16);
            }
        }
    }
}
