package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;
import com.belvovio.signature.internal.raster2.PixelFormat2;

/**
 * Converts RGB pixel data to YCbCr color space using lookup tables for fast conversion.
 * Uses ITU-R BT.601 conversion formulas.
 */
public class RgbToYCbCrConverter extends PixelConverter {
    // Lookup: red contribution to Y
    private static final int R_TABLE_OFFSET = 0;
    // Lookup: green contribution to Y
    private static final int G_TABLE_OFFSET = 256;
    // Lookup: blue contribution to Y, with rounding
    private static final int B_TABLE_OFFSET = 512;
    // Lookup: red contribution to Cb
    private static final int CB_RED_OFFSET = 768;
    // Lookup: green contribution to Cb
    private static final int CB_GREEN_OFFSET = 1024;
    // Lookup: half-weight term, used for blue in Cb and red in Cr
    private static final int CR_TABLE_OFFSET = 1280;
    // Lookup: green contribution to Cr
    private static final int CR_GREEN_OFFSET = CB_GREEN_OFFSET + 512;
    // Lookup: blue contribution to Cr
    private static final int CR_BLUE_OFFSET = 2048 - 256;
    /**
     * Fixed point with 16 fractional bits, so 1.0 is 65536.
     */
    private static final int CIE_SHIFT_BITS = 16;
    // Centers the chroma values at 128
    private static final int CHROMA_OFFSET = 128 << CIE_SHIFT_BITS;
    /**
     * Half a unit (32768). It is added once per component so the final shift rounds to nearest
     * rather than truncating.
     */
    private static final int HALF_ONE_OFFSET = (1 << (CIE_SHIFT_BITS - 1));
    /**
     * Equals 2048, the length of the table built below.
     */
    private static final int TABLE_SIZE = 4 * 256 * 2;

    // Pre-computed lookup table for RGB to YCbCr conversion
    protected static final int[] LOOKUP_TABLE = buildLookupTable();

    /**
     * Creates an RgbToYCbCrConverter with the specified result sink.
     *
     * @param inner Result sink to receive converted pixels
     */
    public RgbToYCbCrConverter(ResultSink inner) {
        this.inner = inner;
        this.pixelFormat = PixelFormat2.getYcbcr();
    }

    /**
     * Builds the lookup table for fast RGB to YCbCr conversion.
     *
     * @return The lookup table
     */
    private static int[] buildLookupTable() {
        // Eight segments of 256 entries each. CR_GREEN_OFFSET is 1536 and CR_BLUE_OFFSET is 1792,
        // so no segment overlaps another.
        int[] table = new int[2048];

        for (int i = 0; i <= 255; i++) {
            // Y component terms
            table[i + R_TABLE_OFFSET] = (toFixedPoint(0.299) * i);
            table[i + G_TABLE_OFFSET] = (toFixedPoint(0.587) * i);
            // Rounding is folded into the blue entries so Y needs only three lookups and one
            // shift.
            table[i + B_TABLE_OFFSET] = ((toFixedPoint(0.114) * i) + HALF_ONE_OFFSET);

            // Cb component terms
            table[i + CB_RED_OFFSET] = -(toFixedPoint(0.16874) * i);
            table[i + CB_GREEN_OFFSET] = -(toFixedPoint(0.33126) * i);
            // Shared by blue in Cb and red in Cr, since both weights are 0.5. It also carries the
            // 128 chroma offset. For i = 255 the entry is 8355840 + 8388608 + 32767 = 0xFFFFFF, so
            // pure blue gives Cb 255, not 256.
            table[i + CR_TABLE_OFFSET] = ((toFixedPoint(0.5) * i) + CHROMA_OFFSET + HALF_ONE_OFFSET - 1);

            // Cr component terms
            table[i + CR_GREEN_OFFSET] = -(toFixedPoint(0.41869) * i);
            table[i + CR_BLUE_OFFSET] = -(toFixedPoint(0.08131) * i);
        }

        return table;
    }

    /**
     * Converts a floating-point value to fixed-point integer.
     *
     * @param value Value to convert
     * @return Fixed-point integer
     */
    private static int toFixedPoint(double value) {
        // Adds 0.5 before conversion so coefficients land on the nearest unit; 0.299 becomes about
        // 19595.
        return TypeHelper.toInt((value * (1 << CIE_SHIFT_BITS)) + 0.5, 14);
    }

    /**
     * Converts RGB bytes to YCbCr bytes.
     */
    @Override
    protected void convert(byte[] rgbBytes, byte[] ycbcrBytes) {
        // Each RGB triple maps to one YCbCr triple, so both arrays must have equal length, and
        // that length must be a multiple of 3.
        if (rgbBytes.length != ycbcrBytes.length) {
            throw new ParseException2("Cannot convert colors.");
        }

        int ycbcrIndex = 0;

        for (int i = 0; i < rgbBytes.length; i += 3) {
            int red = rgbBytes[i] & 0xFF;
            int green = rgbBytes[i + 1] & 0xFF;
            int blue = rgbBytes[i + 2] & 0xFF;

            // For white the Y weights sum to 65536, so 65536 * 255 + 32768 shifted right by 16
            // gives 255. The byte cast keeps the low 8 bits.
            ycbcrBytes[ycbcrIndex++] = (byte) (((LOOKUP_TABLE[red + R_TABLE_OFFSET] +
                    LOOKUP_TABLE[green + G_TABLE_OFFSET]) +
                    LOOKUP_TABLE[blue + B_TABLE_OFFSET]) >> CIE_SHIFT_BITS);
            ycbcrBytes[ycbcrIndex++] = (byte) (((LOOKUP_TABLE[red + CB_RED_OFFSET] +
                    LOOKUP_TABLE[green + CB_GREEN_OFFSET]) +
                    LOOKUP_TABLE[blue + CR_TABLE_OFFSET]) >> CIE_SHIFT_BITS);
            ycbcrBytes[ycbcrIndex++] = (byte) (((LOOKUP_TABLE[red + CR_TABLE_OFFSET] +
                    LOOKUP_TABLE[green + CR_GREEN_OFFSET]) +
                    LOOKUP_TABLE[blue + CR_BLUE_OFFSET]) >> CIE_SHIFT_BITS);
        }
    }

    /**
     * Converts RGB pixels to packed YCbCr bytes.
     */
    @Override
    protected byte[] pack(int[] pixelBuffer) {
        // Three output bytes per pixel. Bits 24-31 of each int are ignored.
        byte[] ycbcrBytes = new byte[pixelBuffer.length * 3];
        int ycbcrIndex = 0;

        for (int i = 0; i < pixelBuffer.length; i++) {
            int pixel = pixelBuffer[i];

            byte red = (byte) ((pixel >> 16) & 0xFF);
            byte green = (byte) ((pixel >> 8) & 0xFF);
            byte blue = (byte) (pixel & 0xFF);

            ycbcrBytes[ycbcrIndex++] = (byte) ((((LOOKUP_TABLE[(red & 0xFF) + R_TABLE_OFFSET] +
                    LOOKUP_TABLE[(green & 0xFF) + G_TABLE_OFFSET]) +
                    LOOKUP_TABLE[(blue & 0xFF) + B_TABLE_OFFSET]) >> CIE_SHIFT_BITS));
            ycbcrBytes[ycbcrIndex++] = (byte) ((((LOOKUP_TABLE[(red & 0xFF) + CB_RED_OFFSET] +
                    LOOKUP_TABLE[(green & 0xFF) + CB_GREEN_OFFSET]) +
                    LOOKUP_TABLE[(blue & 0xFF) + CR_TABLE_OFFSET]) >> CIE_SHIFT_BITS));
            ycbcrBytes[ycbcrIndex++] = (byte) ((((LOOKUP_TABLE[(red & 0xFF) + CR_TABLE_OFFSET] +
                    LOOKUP_TABLE[(green & 0xFF) + CR_GREEN_OFFSET]) +
                    LOOKUP_TABLE[(blue & 0xFF) + CR_BLUE_OFFSET]) >> CIE_SHIFT_BITS));
        }

        return ycbcrBytes;
    }
}
