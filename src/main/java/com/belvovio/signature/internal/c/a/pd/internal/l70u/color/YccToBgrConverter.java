package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;

/**
 * Converts 3-byte YCbCr pixels of the whole buffer to 3-byte pixels written in R, G, B order.
 *
 * <p>Builds the same fixed-point coefficient tables as {@link YccToRgbConverter}; only the
 * output channel order differs.
 */
public class YccToBgrConverter extends BitPackingConverter {
    // Fixed-point arithmetic parameters (Q16)
    private static final int FRACTION_BITS = 16;
    private static final int HALF_SCALE = 32768;

    // Helper state from JpegDecoder.getClampTable(), reset before every conversion
    private final TwoEraCalendar colorState = JpegDecoder.getClampTable();

    // BT.601 fixed-point YCbCr-to-RGB coefficient tables (256 entries each)
    private int[] crGainTable;    // Cb-to-B coefficient: 1.772
    private int[] cbBlueTable;    // Cb-to-G coefficient: -0.34414, plus rounding
    private int[] cbGreenTable;   // Cr-to-G coefficient: -0.71414
    private int[] crRedTable;     // Cr-to-R coefficient: 1.402

    /**
     * Initializes a new instance of the {@code YccToBgrConverter} class.
     *
     * @param width       the width.
     * @param height      the height.
     * @param bpp         the bits per pixel count for source data.
     * @param srcColors   the model for source pixel data.
     * @param srcBounds   the visible rectangle of the source image to process.
     * @param dstColors   color model for the processed image.
     * @param channelMask the target color components.
     */
    public YccToBgrConverter(int width, int height, int bpp, ColorModel3 srcColors,
                                   Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
        initTables();
    }

    /**
     * Converts YCbCr 3-byte pixels to 3-byte pixels in R, G, B order.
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
        int outPos = 0;

        // buffer.length must be a multiple of 3, or buffer[i + 2] reads past the end on the final
        // partial pixel.
        for (int i = 0; i < buffer.length; i += 3) {
            byte y1 = buffer[i];
            byte u = buffer[i + 1];
            byte v = buffer[i + 2];
            int r = YccToRgbConverter2.toRed(y1, u, v);
            int g = YccToRgbConverter2.toGreen(y1, u, v);
            int b = YccToRgbConverter2.toBlue(y1, u, v);
            // Bytes are stored in the order computed: red first, blue last.
            dstBuf[outPos++] = (byte) r;
            dstBuf[outPos++] = (byte) g;
            dstBuf[outPos++] = (byte) b;
        }
    }

    /**
     * Example: 1.402 * 65536 = 91881.47, plus 0.5 truncates to 91881. Negative coefficients are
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
            // toFixed(0.71414) = 46802, so at i = 0 (k = -128) the entry is 46802 * 128 = 5990656.
            cbGreenTable[i] = -toFixed(0.71414d) * k;
            // toFixed(0.34414) = 22554, so at i = 0 the entry is 22554 * 128 + 32768 = 2919680.
            cbBlueTable[i] = -toFixed(0.34414d) * k + HALF_SCALE;
        }
    }
}
