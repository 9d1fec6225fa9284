/*
 * Widens each row by repeating every sample once: the first width/2 bytes of row r in data, read
 * with the same stride width, become pairs in a new width*height array, so [a,b] in a width-4 row
 * yields [a,a,b,b].
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

/*
 Implements an upsampler that doubles the image horizontally.
 */
class HorizontalDoubler implements com.belvovio.signature.internal.c.a.s.internal.jpeg.Upsampler
{
    private final com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent component;
    private final int scale;

    public HorizontalDoubler(com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent component, int scale)
    {
        this.component = component;
        this.scale = scale;
    }

    @Override
    public final byte[] upsample(byte[] data, int width, int height)
    {
        final byte[] result = new byte[width * height];

        for (int row = 0; row < height; row++)
        {
            int col = 0;
            final int rowIndex = width * row;
            // With an odd width the last column of each row keeps the zero it was allocated with.
            for (int i = 0; i < width >> 1; i++, col += 2)
            {
                result[rowIndex + col] = data[rowIndex + i];
                result[rowIndex + col + 1] = data[rowIndex + i];
            }
        }

        return result;
    }
}
