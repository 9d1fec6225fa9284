package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/**
 * Converts decoded YCbCr pixels (RGB byte order) to indexed color via palette matching. Uses BT.601
 * fixed-point coefficient tables; unmatched colors fall back to the palette's default index.
 */
public class IndexedYccEncoder extends PackedPaletteConverter {
    // Fixed-point rounding (Q16)
    private static final int ROUNDING_HALF = 32768; // 0.5 in Q16, added before >> 16

    // Number of fraction bits of the fixed-point values
    private static final int OFFSET_Y = 16;

    // Helper state from JpegDecoder.getClampTable(), reset at the start of every row
    private final TwoEraCalendar colorState = JpegDecoder.getClampTable();

    // BT.601 YCbCr-to-RGB conversion tables (fixed-point, 256 entries each)
    private int[] yTable; // Cr-to-R coefficient: 1.402
    private int[] crTable; // Cb-to-B coefficient: 1.772
    private int[] crRedTable; // Cr-to-G coefficient: -0.71414
    private int[] cbBlueTable; // Cb-to-G coefficient: -0.34414, plus rounding

    // Single-byte accumulator for sub-byte packed indexed pixels
    private byte pendingByte;

    /**
     * Initializes a new instance of the {@code IndexedYccEncoder} class.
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
    public IndexedYccEncoder(
            int width,
            int height,
            int bitsPerPixel,
            ColorModel3 colorModel,
            Rectangle2 visibleRect,
            ColorModel3 colorModel0,
            int info,
            ColorPalette2 colorPalette,
            int defaultColorIndex) {
        super(
                width,
                height,
                bitsPerPixel,
                colorModel,
                visibleRect.copy(),
                colorModel0,
                info,
                colorPalette,
                defaultColorIndex);
        this.initTables();
    }

    /**
     * Rounds a positive value to the nearest Q16 step: 1.402 * 65536 = 91881.47 becomes 91881.
     * Negative coefficients are negated after the call because the cast truncates toward zero.
     */
    private static int toFixed(double value) {
        return (int) ((value * 65536.0) + 0.5);
    }

    /**
     * Converts YCbCr rows to packed palette indices starting at the specified bit shift.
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
    protected void convertRowsAtOffset(
            byte[] buffer,
            int offset,
            int y,
            int cols,
            int numLines,
            byte[] dstBuf,
            int pixelsArrayIndex,
            int dstLineStride,
            int _pixelBitShift) {
        for (int line = 0; line < numLines; ++line) {
            int sourcePos = offset + lineSize * line;
            int outPos = line * dstLineStride + pixelsArrayIndex;
            // Each row restarts at the caller's bit shift, so two rows never share an output byte.
            int pixelBitShift = _pixelBitShift;
            // colorState is reset and started once per row, before any pixel of that row is read.
            colorState.reset();
            colorState.start();

            int srcPos = sourcePos;
            for (int col = 0; col < cols; ++col) {
                // Each pixel takes 3 source bytes, read in the order v1, u, y1 and passed to the
                // channel functions in that same order.
                byte v1 = buffer[srcPos++];
                byte u = buffer[srcPos++];
                byte y1 = buffer[srcPos++];
                // The matched value is an opaque ARGB int with alpha 0xff.
                int rgb =
                        0xff000000
                                | ((YccToRgbConverter2.toRed(v1, u, y1) & 0xff) << 16)
                                | ((YccToRgbConverter2.toGreen(v1, u, y1) & 0xff) << 8)
                                | (YccToRgbConverter2.toBlue(v1, u, y1) & 0xff);

                int matchedIndex = _colors.indexOf(rgb);

                // Any index above maxColorIndex, or a negative index for an unmatched color, is
                // replaced by defaultColorIndex, so the packed value never exceeds maxColorIndex.
                if (matchedIndex < 0 || matchedIndex > maxColorIndex) {
                    matchedIndex = defaultColorIndex;
                }

                // The & 0xff drops bits shifted past the byte. An index wider than components bits
                // overlaps the next field. With components = 2 and a start shift of 6, four
                // indices land at shifts 6, 4, 2 and 0.
                pendingByte = (byte) ((pendingByte & 0xff) | (byte) ((matchedIndex << pixelBitShift) & 0xff));
                pixelBitShift -= components;
                // Flushing at the last column writes a row's partial final byte and clears
                // pendingByte before the next row.
                if (pixelBitShift < 0 || col + 1 == cols) {
                    pixelBitShift = _initialBitShift;
                    dstBuf[outPos++] = pendingByte;
                    pendingByte = 0x00;
                }
            }
        }
    }

    private void initTables() {
        yTable = new int[256];
        crTable = new int[256];
        crRedTable = new int[256];
        cbBlueTable = new int[256];

        // Index i holds chroma value k = i - 128, so i = 128 is the zero-chroma entry.
        for (int i = 0, k = -128; i < 256; i++, k++) {
            yTable[i] = MathUtil.roundShift((toFixed(1.402) * k) + ROUNDING_HALF, 16);
            crTable[i] = MathUtil.roundShift((toFixed(1.772) * k) + ROUNDING_HALF, 16);
            crRedTable[i] = -toFixed(0.71414d) * k;
            // At i = 0 (k = -128), toFixed(0.34414) = 22554, so the entry is 22554 * 128 + 32768 =
            // 2919680.
            cbBlueTable[i] = (-toFixed(0.34414d) * k) + ROUNDING_HALF;
        }
    }
}
