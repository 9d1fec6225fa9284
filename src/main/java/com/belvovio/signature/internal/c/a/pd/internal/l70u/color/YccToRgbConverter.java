package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;

/**
 * Converts 3-byte YCbCr pixels of the whole buffer to 3-byte pixels written in B, G, R order.
 */
public class YccToRgbConverter extends BitPackingConverter {
    // Fixed-point parameters (Q16)
    private static final int FRACTION_BITS = 16;
    private static final int HALF_SCALE = 32768; // 0.5 in Q16, shifted right by 16

    // Helper state from JpegDecoder.getClampTable(), reset before every conversion
    private final TwoEraCalendar colorState = JpegDecoder.getClampTable();

    // BT.601 YCbCr-to-RGB conversion tables (fixed-point, 256 entries each)
    private int[] crGainTable;  // Cb-to-B coefficient: 1.772
    private int[] cbBlueTable;  // Cr-to-G coefficient: -0.71414
    private int[] cbGreenTable; // Cb-to-G coefficient: -0.34414, plus rounding
    private int[] crRedTable;   // Cr-to-R coefficient: 1.402

    /**
     * Passes frame configuration through to intermediate converter.
     *
     * @param width       frame width in pixels.
     * @param height      frame height in pixels.
     * @param bpp         bits per pixel.
     * @param srcColors   color model for input samples.
     * @param srcBounds   region of the source frame to process.
     * @param dstColors   color model for output samples.
     * @param channelMask bitmask of target components.
     */
    public YccToRgbConverter(int width, int height, int bpp, ColorModel3 srcColors,
                             Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
        initTables();
    }

    /**
     * Converts YCbCr 3-byte pixels to 3-byte pixels in B, G, R order.
     *
     * @param buffer        the buffer.
     * @param srcLineOff    the offset.
     * @param y             the y.
     * @param cols          the cols.
     * @param numLines      the number of lines.
     * @param dstBuf        the destination buffer.
     * @param dstOffset     the destination offset.
     * @param dstLineStride the destination line stride.
     */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // colorState is reset and started once per call, before any pixel is read.
        colorState.reset();
        colorState.start();
        // Output always starts at dstBuf index 0; dstOffset, dstLineStride, srcLineOff, cols and
        // numLines are not used.
        int dstPos = 0;
        // buffer.length must be a multiple of 3, or buffer[i + 2] reads past the end on the final
        // partial pixel.
        for (int i = 0; i < buffer.length; i += 3) {
            byte y1 = buffer[i];
            byte u = buffer[i + 1];
            byte v = buffer[i + 2];
            int r = YccToRgbConverter2.toRed(y1, u, v);
            int g = YccToRgbConverter2.toGreen(y1, u, v);
            int b = YccToRgbConverter2.toBlue(y1, u, v);
            // Bytes are stored in the reverse of the order they were computed: blue first, red
            // last.
            dstBuf[dstPos++] = (byte) b;
            dstBuf[dstPos++] = (byte) g;
            dstBuf[dstPos++] = (byte) r;
        }
    }

    /**
     * Example: 1.772 * 65536 = 116129.79, plus 0.5 truncates to 116130. Negative coefficients are
     * negated after the call.
     */
    private static int toFixed(double value) {
        return (int) ((value * 65536.0) + 0.5);
    }

    private void initTables() {
        crRedTable = new int[256];
        crGainTable = new int[256];
        cbGreenTable = new int[256];
        cbBlueTable = new int[256];
        // Index i holds chroma value k = i - 128, so i = 128 is the zero-chroma entry.
        for (int i = 0, k = -128; i < 256; i++, k++) {
            crRedTable[i] = MathUtil.roundShift((toFixed(1.402) * k) + HALF_SCALE, 16);
            crGainTable[i] = MathUtil.roundShift((toFixed(1.772) * k) + HALF_SCALE, 16);
            cbGreenTable[i] = -toFixed(0.34414d) * k + HALF_SCALE;
            // toFixed(0.71414) = 46802, so at i = 0 (k = -128) the entry is 46802 * 128 = 5990656.
            cbBlueTable[i] = -toFixed(0.71414d) * k;
        }
    }
}
