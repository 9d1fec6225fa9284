package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/**
 * RGB-ordered pixels to indexed color via exact palette matching.
 */
class MonoPackEncoder extends PackedPaletteConverter {
    // Single-byte accumulator for sub-byte packed indexed pixels
    private byte pendingByte;

    /**
     * Initializes a new instance of the {@code MonoPackEncoder} class.
     *
     * @param width             the width.
     * @param height            the height.
     * @param bitsPerPixel      the color depth.
     * @param colorModel              the model for source pixel data.
     * @param visibleRect       the {@link Rectangle} to crop.
     * @param colorModel0             color model of the processed image.
     * @param info              information about processed color components.
     * @param colorPalette      the color palette.
     * @param defaultColorIndex default index of color from the palette.
     */
    public MonoPackEncoder(int width, int height, int bitsPerPixel, ColorModel3 colorModel, Rectangle2 visibleRect, ColorModel3 colorModel0, int info, ColorPalette2 colorPalette, int defaultColorIndex) {
        super(width, height, bitsPerPixel, colorModel, visibleRect.copy(), colorModel0, info, colorPalette, defaultColorIndex);
    }

    /**
     * Packs multiple sub-byte indexed pixels per output byte, starting at the given bit shift.
     *
     * @param buffer           the buffer.
     * @param offset           the offset.
     * @param y                the y.
     * @param cols             the cols.
     * @param numLines         the number of lines.
     * @param dstBuf           the destination buffer.
     * @param pixelsArrayIndex the pixels array index.
     * @param dstLineStride    the destination line stride.
     * @param _pixelBitShift   bit shift of the first pixel in a row.
     */
    @Override
    protected void convertRowsAtOffset(byte[] buffer, int offset, int y, int cols, int numLines, byte[] dstBuf,
                                       int pixelsArrayIndex, int dstLineStride, int _pixelBitShift) {
        for (int line = 0; line < numLines; ++line) {
            int sourcePos = offset + lineSize * line;
            int outPos = line * dstLineStride + pixelsArrayIndex;
            // Each row restarts at the caller's bit shift, so rows never share an output byte.
            int pixelBitShift = _pixelBitShift;
            int srcPos = sourcePos;
            for (int col = 0; col < cols; ++col) {
                // Operands of | are evaluated left to right, so the three consecutive bytes become
                // R, G and B of an opaque ARGB value. Each pixel takes 3 source bytes.
                int rgb = 0xff000000 | ((buffer[srcPos++] & 0xff) << 16) | ((buffer[srcPos++] & 0xff) << 8) | (buffer[srcPos++] & 0xff);
                int color = _colors.indexOf(rgb);
                // Any index above maxColorIndex, or a negative index for an unmatched colour, falls
                // back to defaultColorIndex, so the packed value never exceeds maxColorIndex.
                if (color < 0 || color > maxColorIndex) {
                    color = defaultColorIndex;
                }
                // The & 0xff drops bits shifted past the byte, and the index must fit in
                // components bits. With components = 1 and a start shift of 7, eight pixels fill
                // one byte at shifts 7 down to 0.
                pendingByte = (byte) ((pendingByte & 0xff) | (byte) ((color << pixelBitShift) & 0xff));
                pixelBitShift -= components;

                // Flushing at the last column writes a row's partial final byte and clears
                // pendingByte for the next row.
                if (pixelBitShift < 0 || col + 1 == cols) {
                    pixelBitShift = _initialBitShift;
                    dstBuf[outPos++] = pendingByte;
                    pendingByte = (byte) (0x00);
                }
            }
        }
    }
}
