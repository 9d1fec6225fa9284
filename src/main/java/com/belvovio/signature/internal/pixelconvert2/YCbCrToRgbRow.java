/*
 * Turns three-byte Y, Cb, Cr pixels into four-byte red, green, blue and opaque-alpha pixels.
 * Chroma terms come from four 256-entry tables built by initTables when the object is constructed.
 * Each output byte is then read from a buffer obtained once from JpegProgressiveDecoder, at its
 * count plus Y plus the chroma term. The static toRed, toGreen and toBlue evaluate the same
 * formulas in float with clamping.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/* 
 * R =  Y + 1.402 (Cr-128)
 * G =  Y - 0.34414 (Cb-128) - 0.71414 (Cr-128)
 * B =  Y + 1.772 (Cb-128)
 */
public class YCbCrToRgbRow extends PixelConverter {
    private static final int fix = 16;
    private static final int fix2 = 1 << (fix - 1);
    /**
     * Output bytes are looked up here at getCount() + Y + chroma term.
     */
    private final SizedBuffer tables;    
    private int[] crToRed;
    private int[] cbToBlue;
    private int[] crToGreen;
    private int[] cbToGreen;

    public YCbCrToRgbRow(int bpp, int left, int top,
            ColorSpaceType pixelFormat, Rectangle2 scratch, ColorSpaceType destinationPixelFormat,
            int destinationBpp) {
        super(bpp, left, top, pixelFormat, scratch.copy(),
                destinationPixelFormat, destinationBpp);
        tables = JpegProgressiveDecoder.getSharedTables();
        
        this.initTables();
    }

    @Override
    protected void convertRow(byte[] rawData, int dataOffset, int startX,
            int width, int height, byte[] colors, int colorOffset,
            int colorStride) {
        int count = tables.getCount();
        byte[] tableData = tables.getData();
        int j = 0;
        short cr;
        short nb;
        short y;

        // Walks all of rawData three bytes at a time and writes colors from index 0, four bytes
        // per pixel, so the offset, stride, width and height arguments do not change which bytes
        // are touched.
        for (int i = 0; i < rawData.length; i += 3) {
            y = (short) (rawData[i] & 0xFF);
            nb = (short) (rawData[i + 1] & 0xFF);
            cr = (short) (rawData[i + 2] & 0xFF);

            colors[j++] = tableData[count + y + crToRed[cr]];
            // Both green terms stay in 16.16 form and are added before a single shift by fix. The
            // rounding half, fix2, sits only in cbToGreen, so it is counted once.
            colors[j++] = tableData[count + y + BitMath.shiftRight(cbToGreen[nb] + crToGreen[cr], fix)];
            colors[j++] = tableData[count + y + cbToBlue[nb]];
            colors[j++] = (byte) 255;
        }
    }

    /*
     * R =  Y + 1.402 (Cr-128)
     * G =  Y - 0.34414 (Cb-128) - 0.71414 (Cr-128)
     * B =  Y + 1.772 (Cb-128)
     */
    public static byte toRed(byte y, byte cb, byte cr) {
        float yi = ((int) y) & 0xFF;
        float cri = ((int) cr) & 0xFF;
        float r = yi + (1.402f) * (cri - 128);
        // The value is clamped to 0 to 255 and then rounded by adding 0.5: Y 100 with Cr 228 gives
        // 240.2, which is returned as 240.
        return (r < 0) ? 0 : (r > 255) ? (byte) 255 : (byte) (0xFF & (int) (r + 0.5f));
    }

    public static byte toGreen(byte y, byte cb, byte cr) {
        float yi = ((int) y) & 0xFF;
        float cri = ((int) cr) & 0xFF;
        float cbi = ((int) cb) & 0xFF;
        float g = yi - 0.34414f * (cbi - 128.0f) - 0.71414f * (cri - 128.0f);
        return (g < 0) ? 0 : (g > 255) ? (byte) 255 : (byte) (0xFF & (int) (g + 0.5f));
    }

    public static byte toBlue(byte y, byte cb, byte cr) {
        float yi = ((int) y) & 0xFF;
        float cbi = ((int) cb) & 0xFF;
        float b = yi + (1.772f) * (cbi - 128);
        return (b < 0) ? 0 : (b > 255) ? (byte) 255 : (byte) (0xFF & (int) (b + 0.5f));
    }

    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];
        // x runs from -128 to 127 alongside i, so each table is indexed by the raw chroma byte but
        // holds the term for chroma minus 128; Cr 128 therefore gives crToRed 0.
        int x = -128;
        for (int i = 0; i <= 255; i++, x++) {
            crToRed[i] = BitMath.shiftRight((int) (toFixed(1.402) * x + fix2), fix);
            cbToBlue[i] = BitMath.shiftRight((int) (toFixed(1.772) * x + fix2), fix);
            crToGreen[i] = -toFixed(0.71414) * x;
            cbToGreen[i] = -toFixed(0.34414) * x + fix2;
        }
    }

    /**
     * Scales by 65536 and rounds to nearest, so 1.402 becomes 91881.
     */
    private static int toFixed(double d) {
        return (int) (d * (1 << fix) + 0.5);
    }
}
