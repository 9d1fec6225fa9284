/*
 * Holds JPEG marker codes, color-transform and image-type codes, and static helpers from
 * javax.imageio and java.awt.color that classify a color space or image type, pick a color
 * transform, turn a quality value into a quantization scale and return the standard quantization
 * and Huffman tables. Most marker constants equal the second byte of the JPEG marker, e.g. SOI is
 * 0xD8 (216). The nested class holds the only shared state: a color space resolved on the first
 * getIccSpace call and reused after that.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageio;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.image.ColorModel;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.plugins.jpeg.JPEGHuffmanTable;
import javax.imageio.plugins.jpeg.JPEGQTable;

public class JpegConstants {
    public static final int TEM_MARKER = 1;
    public static final int SOF0_MARKER = 192;
    public static final int SOF1_MARKER = 193;
    public static final int SOF2_MARKER = 194;
    public static final int SOF3_MARKER = 195;
    public static final int DHT_MARKER = 196;
    public static final int SOF5_MARKER = 197;
    public static final int SOF6_MARKER = 198;
    public static final int SOF7_MARKER = 199;
    public static final int JPG_MARKER = 200;
    public static final int SOF9_MARKER = 201;
    public static final int SOF10_MARKER = 202;
    public static final int SOF11_MARKER = 203;
    public static final int DAC_MARKER = 204;
    public static final int SOF13_MARKER = 205;
    public static final int SOF14_MARKER = 206;
    public static final int SOF15_MARKER = 207;
    public static final int RST0_MARKER = 208;
    public static final int RST1_MARKER = 209;
    public static final int RST2_MARKER = 210;
    public static final int RST3_MARKER = 211;
    public static final int RST4_MARKER = 212;
    public static final int RST5_MARKER = 213;
    public static final int RST6_MARKER = 214;
    public static final int RST7_MARKER = 215;
    public static final int JPG_RESERVED_MARKER = 8;
    public static final int SOI_MARKER = 216;
    public static final int EOI_MARKER = 217;
    public static final int SOS_MARKER = 218;
    public static final int DQT_MARKER = 219;
    public static final int DNL_MARKER = 220;
    public static final int DRI_MARKER = 221;
    public static final int DHP_MARKER = 222;
    public static final int EXP_MARKER = 223;
    public static final int APP0_MARKER = 224;
    public static final int APP1_MARKER = 225;
    public static final int APP2_MARKER = 226;
    public static final int APP3_MARKER = 227;
    public static final int APP4_MARKER = 228;
    public static final int APP5_MARKER = 229;
    public static final int APP6_MARKER = 230;
    public static final int APP7_MARKER = 231;
    public static final int APP8_MARKER = 232;
    public static final int APP9_MARKER = 233;
    public static final int APP10_MARKER = 234;
    public static final int APP11_MARKER = 235;
    public static final int APP12_MARKER = 236;
    public static final int APP13_MARKER = 237;
    public static final int APP14_MARKER = 238;
    public static final int APP15_MARKER = 239;
    public static final int COM_MARKER = 254;
    public static final int TRANSFORM_UNKNOWN = 0;
    public static final int TRANSFORM_YCC = 1;
    public static final int TRANSFORM_RGB = 2;
    public static final int TRANSFORM_YCCK = 3;
    public static final int NO_TRANSFORM = -1;
    public static final int ADOBE_NONE = 0;
    public static final int ADOBE_UNKNOWN = 1;
    public static final int ADOBE_CMYK = 2;
    public static final String SUN_VENDOR = "Sun Microsystems, Inc.";
    public static final String JFIF_VERSION = "0.5";
    public static final String[] SUFFIXES = {"JPEG", "jpeg", "JPG", "jpg"};
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_GRAY = 1;
    public static final int TYPE_RGB = 2;
    public static final int TYPE_PALETTE = 3;
    public static final int TYPE_GRAY_ALPHA = 4;
    public static final int TYPE_RGB_ALPHA = 5;
    public static final int TYPE_CMYK = 6;
    public static final int TYPE_YCCK = 7;
    public static final int TYPE_YCC = 10;
    public static final int TYPE_LAST = 11;
    public static final int TYPE_EXTRA = 12;
    /**
     * Filled in the static block with identity band maps, where INTERLEAVE_MAPS[n - 1] lists bands
     * 0 to n - 1 for n from 1 to 4, and RGB_BAND_ORDER lists three bands in reverse.
     */
    public static final int[][] INTERLEAVE_MAPS;
    public static final int[] RGB_BAND_ORDER;
    public static final float SCALE_FACTOR = 0.75f;

    /**
     * Returns true only for an ICC_ColorSpace that is not sRGB and equals none of the built-in
     * CIEXYZ (1001), GRAY (1003), LINEAR_RGB (1004) and PYCC (1002) spaces; any non-ICC ColorSpace
     * gives false.
     */
    static boolean isNonStandardIcc(final ColorSpace space) {
        boolean isNonStandard = false;
        if (space instanceof ICC_ColorSpace && !space.isCS_sRGB() && !space.equals(ColorSpace.getInstance(1001)) && !space.equals(ColorSpace.getInstance(1003)) && !space.equals(ColorSpace.getInstance(1004)) && !space.equals(ColorSpace.getInstance(1002))) {
            isNonStandard = true;
        }
        return isNonStandard;
    }

    /**
     * Rejects any color model with alpha, then accepts every one-component type whatever its color
     * space; a three-component type passes only for TYPE_RGB (5) with checkRGB set or TYPE_YCbCr
     * (3) with it clear, so an RGB type checked with checkRGB false returns false.
     */
    static boolean isGrayOrRgbLike(final ImageTypeSpecifier id, final boolean checkRGB) {
        final ColorModel colorModel = id.getColorModel();
        if (colorModel.hasAlpha()) {
            return false;
        }
        final int numComponents = id.getNumComponents();
        if (numComponents == 1) {
            return true;
        }
        if (numComponents != 3) {
            return false;
        }
        if (checkRGB) {
            if (colorModel.getColorSpace().getType() == 5) {
                return true;
            }
        } else if (colorModel.getColorSpace().getType() == 3) {
            return true;
        }
        return false;
    }

    /**
     * Maps the color-space type to a TRANSFORM_* code: YCbCr (3) gives YCC; RGB (5) gives YCC with
     * JFIF, otherwise UNKNOWN; GRAY (6) gives UNKNOWN; CMYK (9) gives RGB with JFIF, otherwise
     * NO_TRANSFORM; any other type keeps NO_TRANSFORM (-1).
     */
    static int getTransformType(final ImageTypeSpecifier id, final boolean hasJFIF) {
        final ColorSpace cs = id.getColorModel().getColorSpace();
        int transformType = -1;
        switch (cs.getType()) {
            case 3: {
                transformType = 1;
                break;
            }
            case 5: {
                transformType = (hasJFIF ? 1 : 0);
                break;
            }
            case 6: {
                transformType = 0;
                break;
            }
            case 9: {
                transformType = (hasJFIF ? 2 : -1);
                break;
            }
        }
        return transformType;
    }

    /**
     * Clamps the quality to (0, 1], so zero or negative input becomes 0.01 and anything above 1
     * becomes 1, then maps it to a scale that falls from 50 at 0.01 through 1.0 at 0.5 to 0.0 at
     * 1.0; both branches give 1.0 at 0.5, so the curve has no jump.
     */
    static float toQuantScale(float a) {
        if (a <= 0.0f) {
            a = 0.01f;
        }
        if (a > 1.0f) {
            a = 1.0f;
        }
        float qscale;
        // Example: 0.25 gives 0.5 / 0.25 = 2.0, while 0.75 gives 2 - 1.5 = 0.5.
        if (a < 0.5f) {
            qscale = 0.5f / a;
        } else {
            qscale = 2.0f - a * 2.0f;
        }
        return qscale;
    }

    /**
     * Builds a new array on each call, with the luminance table at index 0 and the chrominance
     * table at index 1; both are the library's standard tables scaled by one half.
     */
    static JPEGQTable[] getStdQuantTables() {
        final JPEGQTable[] tables = new JPEGQTable[2];
        tables[0] = JPEGQTable.K1Div2Luminance;
        tables[1] = JPEGQTable.K2Div2Chrominance;
        return tables;
    }

    /**
     * The dc flag chooses the DC pair or the AC pair; as with the quantization tables, index 0 is
     * luminance and index 1 chrominance.
     */
    static JPEGHuffmanTable[] getStdHuffmanTables(final boolean dc) {
        final JPEGHuffmanTable[] tables = new JPEGHuffmanTable[2];
        if (dc) {
            tables[0] = JPEGHuffmanTable.StdDCLuminance;
            tables[1] = JPEGHuffmanTable.StdDCChrominance;
        } else {
            tables[0] = JPEGHuffmanTable.StdACLuminance;
            tables[1] = JPEGHuffmanTable.StdACChrominance;
        }
        return tables;
    }

    static {
        INTERLEAVE_MAPS = new int[][]{new int[1], {0, 1}, {0, 1, 2}, {0, 1, 2, 3}};
        RGB_BAND_ORDER = new int[]{2, 1, 0};
    }

    /**
     * Resolves its color space on first use and not at class load, so a platform without that
     * space gets null from getIccSpace and class loading still succeeds.
     */
    public static class LazyIccColorSpace {
        public static final ColorSpace LINEAR_GRAY;
        private static ColorSpace iccSpace;
        private static boolean iccLoaded;

        /**
         * Asks for the PYCC space (1002) only once: if the platform rejects it with
         * IllegalArgumentException the field stays null, and because the finally block marks it
         * loaded either way, later calls return null without trying again.
         */
        public static ColorSpace getIccSpace() {
            if (!JpegConstants.LazyIccColorSpace.iccLoaded) {
                try {
                    JpegConstants.LazyIccColorSpace.iccSpace = ColorSpace.getInstance(1002);
                } catch (IllegalArgumentException ex) {
                } finally {
                    JpegConstants.LazyIccColorSpace.iccLoaded = true;
                }
            }
            return JpegConstants.LazyIccColorSpace.iccSpace;
        }

        static {
            LINEAR_GRAY = ColorSpace.getInstance(1000);
            JpegConstants.LazyIccColorSpace.iccSpace = null;
            JpegConstants.LazyIccColorSpace.iccLoaded = false;
        }
    }
}
