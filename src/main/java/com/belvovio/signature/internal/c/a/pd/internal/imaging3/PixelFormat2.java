/*
 * Defines pixel format codes as int bit fields and registers them by name with EnumBase. Each
 * format joins flag bits (Indexed, Gdi, Alpha, PAlpha, Extended, Canonical) with its bits per
 * pixel shifted left by 8 and a small index in the low byte, so hasFlag can test a property
 * directly. Three static tables map a format to a bit count, a channel count and channel bit
 * masks, and unlisted values fall to each default branch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PixelFormat2 {

    public static final int DontCare = 0;

    public static final int Undefined = 0;

    public static final int Max = 15;

    public static final int Indexed = 65536;

    public static final int Gdi = 131072;

    public static final int Alpha = 262144;

    public static final int PAlpha = 524288;

    public static final int Extended = 1048576;

    public static final int Canonical = 2097152;

    /**
     * Layout example: 196865 is 0x30101, that is Indexed 0x10000 plus Gdi 0x20000 plus 1 << 8 plus
     * index 1.
     */
    public static final int Format1bppIndexed = 196865;

    public static final int Format4bppIndexed = 197634;

    public static final int Format8bppIndexed = 198659;

    public static final int Format16bppArgb1555 = 397319;

    public static final int Format24bppRgb = 137224;

    public static final int Format32bppRgb = 139273;

    /**
     * 2498570 is 0x26200A: the Canonical, Alpha and Gdi flags, 32 << 8, and index 10.
     */
    public static final int Format32bppArgb = 2498570;

    public static final int Format32bppPArgb = 925707;

    /**
     * 1052676 is 0x101004, Extended plus 16 << 8 plus index 4, with no Gdi bit.
     */
    public static final int Format16bppGrayScale = 1052676;

    public static final int Format48bppRgb = 1060876;

    public static final int Format64bppPArgb = 1851406;

    public static final int Format64bppArgb = 3424269;

    public static final int Format16bppRgb555 = 135173;

    public static final int Format16bppRgb565 = 135174;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(PixelFormat2.class, Integer.class) {
            {
                addValue("Alpha", 262144L);
                addValue("Canonical", 2097152L);
                addValue("DontCare", 0L);
                addValue("Extended", 1048576L);
                addValue("Format16bppArgb1555", 397319L);
                addValue("Format16bppGrayScale", 1052676L);
                addValue("Format16bppRgb555", 135173L);
                addValue("Format16bppRgb565", 135174L);
                addValue("Format1bppIndexed", 196865L);
                addValue("Format24bppRgb", 137224L);
                addValue("Format32bppArgb", 2498570L);
                addValue("Format32bppPArgb", 925707L);
                addValue("Format32bppRgb", 139273L);
                addValue("Format48bppRgb", 1060876L);
                addValue("Format4bppIndexed", 197634L);
                addValue("Format64bppArgb", 3424269L);
                addValue("Format64bppPArgb", 1851406L);
                addValue("Format8bppIndexed", 198659L);
                addValue("Gdi", 131072L);
                addValue("Indexed", 65536L);
                addValue("Max", 15L);
                addValue("PAlpha", 524288L);
                addValue("Undefined", 0L);
            }
        });
    }

    /**
     * True when any bit of flag is set in value, so a multi-bit flag matches on partial overlap
     * and flag 0 gives false. hasFlag(Format32bppArgb, Alpha) is true; hasFlag(Format24bppRgb,
     * Alpha) is false.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    /**
     * Gives 8 for the 16-, 24- and 32-bit formats, 1, 4 and 8 for the indexed ones, 16 for the 48-
     * and 64-bit ones, and 0 for anything else, flag constants included.
     */
    public static int getBitsPerPixel(int pixelFormat) {
        switch (pixelFormat) {
            // 135173 is Format16bppRgb555 written as a literal, here and in the two tables below.
            case 135173:
            case Format16bppRgb565 /* 135174 */:
            case Format24bppRgb /* 137224 */:
            case Format32bppRgb /* 139273 */:
            case Format16bppArgb1555 /* 397319 */:
            case Format32bppPArgb /* 925707 */:
            case Format16bppGrayScale /* 1052676 */:
            case Format32bppArgb /* 2498570 */:
                return 8;
            case Format1bppIndexed /* 196865 */:
                return 1;
            case Format4bppIndexed /* 197634 */:
                return 4;
            case Format8bppIndexed /* 198659 */:
                return 8;
            case Format48bppRgb /* 1060876 */:
            case Format64bppPArgb /* 1851406 */:
            case Format64bppArgb /* 3424269 */:
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Gives 3 for the 555, 565 and 48-bit RGB formats, 4 for 24bppRgb, 32bppRgb and the alpha
     * formats, 1 for indexed and grayscale, and 0 for unknown codes.
     */
    public static int getChannelCount(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
            case Format16bppRgb565 /* 135174 */:
            case Format48bppRgb /* 1060876 */:
                return 3;
            case Format24bppRgb /* 137224 */:
            case Format32bppRgb /* 139273 */:
            case Format16bppArgb1555 /* 397319 */:
            case Format32bppPArgb /* 925707 */:
            case Format64bppPArgb /* 1851406 */:
            case Format32bppArgb /* 2498570 */:
            case Format64bppArgb /* 3424269 */:
                return 4;
            case Format1bppIndexed /* 196865 */:
            case Format4bppIndexed /* 197634 */:
            case Format8bppIndexed /* 198659 */:
            case Format16bppGrayScale /* 1052676 */:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Masks run from the highest bit field down, with a top-bit alpha mask last where there is a
     * fourth entry; -16777216 is 0xFF000000 as a signed int. Each call builds a new array, and the
     * default case, which also covers the 48- and 64-bit formats, returns the 32-bit four-mask
     * set.
     */
    public static int[] getChannelMasks(int pixelFormat) {
        switch (pixelFormat) {
            case 135173:
                int[] maskArray = {31744, 992, 31};
                return maskArray;
            case Format16bppRgb565 /* 135174 */:
                int[] maskArray2 = {63488, 2016, 31};
                return maskArray2;
            case Format24bppRgb /* 137224 */:
                int[] maskArray3 = {16711680, 65280, 255};
                return maskArray3;
            case Format32bppRgb /* 139273 */:
                int[] maskArray4 = {16711680, 65280, 255, -16777216};
                return maskArray4;
            case Format1bppIndexed /* 196865 */:
                int[] maskArray5 = {1};
                return maskArray5;
            case Format4bppIndexed /* 197634 */:
                int[] maskArray6 = {15};
                return maskArray6;
            case Format8bppIndexed /* 198659 */:
                int[] maskArray7 = {255};
                return maskArray7;
            case Format16bppArgb1555 /* 397319 */:
                // The three 5-bit masks 0x7C00, 0x3E0 and 0x1F are followed by the single alpha
                // bit 0x8000.
                int[] maskArray8 = {31744, 992, 31, 32768};
                return maskArray8;
            case Format32bppPArgb /* 925707 */:
                int[] maskArray9 = {16711680, 65280, 255, -16777216};
                return maskArray9;
            case Format16bppGrayScale /* 1052676 */:
                int[] maskArray10 = {65535};
                return maskArray10;
            case Format32bppArgb /* 2498570 */:
                int[] maskArray12 = {16711680, 65280, 255, -16777216};
                return maskArray12;
            default:
                int[] maskArray13 = {16711680, 65280, 255, -16777216};
                return maskArray13;
        }
    }
}
