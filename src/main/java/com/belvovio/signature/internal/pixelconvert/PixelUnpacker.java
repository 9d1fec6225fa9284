/*
 * Converts between 16-bit packed pixels and 8-bit channels. Unpacking scales each 5- or 6-bit
 * field to 0..255 using round-half-up integer division, and packRgb does the reverse for the 5-5-5
 * layout.
 */
package com.belvovio.signature.internal.pixelconvert;

/**
 * Unpacks 16-bit pixels (RGB555 and RGB565 formats).
 */
public final class PixelUnpacker {

    private PixelUnpacker() {
    }

    /**
     * Unpacks RGB555 format (5 bits per channel).
     */
    public static void unpackRgb555(int value, Channels channels) {
        // Checked only when assertions are enabled; otherwise a null holder fails at the first
        // field store.
        assert channels != null;

        int redVal = (value & 0x7C00) >> 10;
        redVal = redVal * 255;
        // Scales 0..31 to 0..255 with rounding; for example, 16 gives 4080, which is 131 remainder
        // 19, and 19 > 15 rounds up to 132.
        int r = redVal / 31 + (redVal % 31 > 15 ? 1 : 0);

        int greenVal = (value & 0x3E0) >> 5;
        greenVal = greenVal * 255;
        int g = greenVal / 31 + (greenVal % 31 > 15 ? 1 : 0);

        int blueVal = (value & 0x1F);
        blueVal = blueVal * 255;
        int b = blueVal / 31 + (blueVal % 31 > 15 ? 1 : 0);

        channels.b = b;
        channels.g = g;
        channels.r = r;
    }

    /**
     * Unpacks RGB565 format (5/6/5 bits per channel).
     */
    public static void unpackRgb565(int value, Channels channels) {
        assert channels != null;

        int redVal = (value & 0xF800) >> 11;
        redVal = redVal * 255;
        int r = redVal / 31 + (redVal % 31 > 15 ? 1 : 0);

        int greenVal = (value & 0x7E0) >> 5;
        greenVal = greenVal * 255;
        // Green has 6 bits, so it divides by 63 and rounds up when the remainder exceeds 31.
        int g = greenVal / 63 + (greenVal % 63 > 31 ? 1 : 0);

        int blueVal = (value & 0x1F);
        blueVal = blueVal * 255;
        int b = blueVal / 31 + (blueVal % 31 > 15 ? 1 : 0);

        channels.b = b;
        channels.g = g;
        channels.r = r;
    }

    /**
     * Packs RGB channels into RGB555 format.
     */
    public static int packRgb(int r, int g, int b) {
        // Blue fills bits 0-4, green bits 5-9 and red bits 10-14; bit 15 stays 0.
        return channelShift(b, 0) |
               channelShift(g, 5) |
               channelShift(r, 10);
    }

    /**
     * Packs RGB channels into RGB555 format (byte overload).
     */
    public static int packRgb(byte r, byte g, byte b) {
        // Masking makes each byte unsigned, so 0xFF packs as 255 rather than -1.
        return packRgb(r & 0xFF, g & 0xFF, b & 0xFF);
    }

    private static int channelShift(int componentValue, int shift) {
        int k = componentValue * 31;
        // Rounds componentValue*31/255 to the nearest integer; for example, 200 gives 6200, which
        // is 24 remainder 80, so 24. The & 31 keeps out-of-range input within the 5-bit field.
        return (k / 255 + (k % 255 > 127 ? 1 : 0) & 31) << shift;
    }

    /**
     * Helper class to hold RGB channel values.
     */
    static class Channels {
        int r;
        int g;
        int b;
    }
}
