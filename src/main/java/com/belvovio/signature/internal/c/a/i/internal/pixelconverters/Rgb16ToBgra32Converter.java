/*
 * Expands 16-bit little-endian pixels into four bytes each, in blue, green, red, opaque-alpha
 * order. The two overrides serve 5-5-5 and 5-6-5 sources and differ only in the Rgb16Color unpack
 * routine they call. Source rows are srcLineSize apart and destination rows destinationLineLength
 * apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb16ToBgra32Converter extends AbstractRgb16Converter
{
    @Override
    protected void convertRowRgb555(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength)
    {
        // One triple is reused for every pixel; each unpack overwrites its fields.
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int line = 0; line < height; line++)
        {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            for (int x = 0; x < width; x++)
            {
                // Source pixels are a fixed two bytes apart, independent of sourceBitsPerPixel.
                int sourceOffset = x * 2;
                // The low byte comes first: bytes 0x1F, 0x00 give pixel16 0x001F.
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                Rgb16Color.unpackRgb555(pixel16, rgb);
                // Blue is written first, then green, then red, then an alpha of 0xff.
                output[destLineStart++] = (byte)rgb.blue;
                output[destLineStart++] = (byte)rgb.green;
                output[destLineStart++] = (byte)rgb.red;
                output[destLineStart++] = (byte)0xff;
            }
        }
    }

    /**
     * Works the same as the 5-5-5 path but splits pixel16 with the 5-6-5 layout, where green has
     * six bits.
     */
    @Override
    protected void convertRowRgb565(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength)
    {
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int line = 0; line < height; line++)
        {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            for (int x = 0; x < width; x++)
            {
                int sourceOffset = x * 2;
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                Rgb16Color.unpackRgb565(pixel16, rgb);
                output[destLineStart++] = (byte)rgb.blue;
                output[destLineStart++] = (byte)rgb.green;
                output[destLineStart++] = (byte)rgb.red;
                output[destLineStart++] = (byte)0xff;
            }
        }
    }
}
