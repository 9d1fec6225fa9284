/*
 * Converts between 16-bit 555 or 565 colors and 8-bit channels by integer scaling with
 * round-to-nearest; RgbTriple is a mutable holder that the unpack methods fill in.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

public final class Rgb16Color {

    static class RgbTriple {

        int red;
        int green;
        int blue;

    }

    /**
     * 255/31, the step between adjacent 5-bit levels in 8-bit terms; FACTOR_6BIT below is 255/63.
     */
    public static final double FACTOR_5BIT = 8.225806451612904;

    public static final int MAX_8BIT = 0xff;

    public static final int MAX_5BIT = 0x1f;

    public static final int HALF_5BIT = 15;

    public static final double FACTOR_6BIT = 4.0476190476190474;

    public static final int MAX_6BIT = 0x3f;

    public static final int BLUE_MASK_A = 0x1f;

    public static final int BLUE_MASK_B = 0x1f;

    public static final int GREEN_MASK_555 = 0x3e0;

    public static final int RED_MASK_555 = 0x7c00;

    public static final int BLUE_MASK_C = 0x1f;

    public static final int GREEN_MASK_565 = 0x7e0;

    public static final int RED_MASK_565 = 0xf800;

    private static final int BLUE_MASK_D = 0x1f;

    public static void unpackRgb555(int packed, RgbTriple rgb) {

        int tmp = (((packed & 0x7c00) >> 10) * 255);

        // A remainder above 15 rounds up: field 16 gives 4080, which is 131 with remainder 19, so
        // 132.
        rgb.red = tmp / 31 + (tmp % 31 > 15 ? 1 : 0);

        tmp = (((packed & 0x3e0) >> 5) * 255);

        rgb.green = tmp / 31 + (tmp % 31 > 15 ? 1 : 0);

        tmp = ((packed & 0x1f) * 255);

        rgb.blue = tmp / 31 + (tmp % 31 > 15 ? 1 : 0);
    }

    public static void unpackRgb565(int packed, RgbTriple rgb) {

        int tmp = (((packed & 0xf800) >> 11) * 255);

        // In 565, red sits in bits 11-15, and green has six bits, divided by 63 and rounded up
        // when the remainder is above 31.
        rgb.red = tmp / 31 + (tmp % 31 > 15 ? 1 : 0);

        tmp = (((packed & 0x7e0) >> 5) * 255);

        rgb.green = tmp / 63 + (tmp % 63 > 31 ? 1 : 0);

        tmp = ((packed & 0x1f) * 255);

        rgb.blue = tmp / 31 + (tmp % 31 > 15 ? 1 : 0);
    }

    public static int toRgb555(RgbTriple rgb) {
        return toRgb555(rgb.red, rgb.green, rgb.blue);
    }

    public static int toRgb555(int r, int g, int b) {

        return packChannel555(b, 0) | packChannel555(g, 5) | packChannel555(r, 10);
    }

    public static int toRgb555(byte r, byte g, byte b) {
        // Masking with 0xff reads the bytes as unsigned values from 0 to 255.
        return toRgb555((r & 0xff), (g & 0xff), (b & 0xff));
    }

    private static int packChannel555(int val8, int shift) {
        int tmp = val8 * 31;

        // Scales 0..255 down to 0..31: 128 gives 3968, which is 15 with remainder 143, so 16; 255
        // gives exactly 31.
        int channelPacked = (tmp / 255 + (tmp % 255 > 127 ? 1 : 0) & 0x1f);

        return channelPacked << shift;
    }

    private static int packChannel565(int val8, int shift, int mask) {
        int tmp = val8 * 63;

        int channelPacked = tmp / 255 + (tmp % 255 > 127 ? 1 : 0);

        // The mask clips the result to its field, 0x7e0 for green.
        return (channelPacked << shift) & mask;
    }

    public static int toRgb565(RgbTriple rgb) {
        return toRgb565(rgb.red, rgb.green, rgb.blue);
    }

    public static int toRgb565(int r, int g, int b) {

        // Red reuses the 5-bit packer at shift 11, filling bits 11-15.
        return packChannel555(b, 0) | packChannel565(g, 5, 0x7e0) | packChannel555(r, 11);
    }

    public static int toRgb565(byte r, byte g, byte b) {
        return toRgb565((r & 0xff), (g & 0xff), (b & 0xff));
    }

    private Rgb16Color() {
    }

}
