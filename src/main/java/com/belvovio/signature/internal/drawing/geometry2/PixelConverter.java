/*
 * Packs 32-bit ARGB pixels into 16-bit 1555, 555 and 565 layouts and unpacks them back to ARGB
 * 8888, and gives channel bit masks for pixel format codes. Packing keeps the top bits of each
 * channel. Unpacking widens each channel by bit replication, so full intensity maps back to 255.
 */
package com.belvovio.signature.internal.drawing.geometry2;

public class PixelConverter {
    public static int toArgb1555(int argb) {
        // Keeps the top alpha bit and the top 5 bits of R, G and B. For example, 0xFF336699 gives
        // 0x8000 | 0x1800 | 0x180 | 0x13 = 0x9993.
        return ((argb >> 16) & 0x8000) | ((argb >> 9) & 0x7c00) | ((argb >> 6) & 0x3e0) | ((argb >> 3) & 0x1f);
    }

    // Each channel is widened by repeating its high bits in the new low bits.
    public static int argb1555ToArgb8888(int argb) {
        int r = (argb >> 10) & 0x1f;
        // For example, a 5-bit value of 19 becomes 152, then 152 | 4 = 156. The value 31 becomes
        // 255, and 0 stays 0.
        r <<= 3;
        r |= (r >> 5);
        int g = (argb >> 5) & 0x1f;
        g <<= 3;
        g |= (g >> 5);
        int b = argb & 0x1f;
        b <<= 3;
        b |= (b >> 5);
        // The single alpha bit becomes either fully opaque or fully transparent.
        int alpha = ((argb >> 15) & 0x01) == 1 ? 0xff : 0;
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    public static int toRgb555(int argb) {
        // Uses the same shifts as toArgb1555 but drops the alpha bit.
        return ((argb >> 9) & 0x7c00) | ((argb >> 6) & 0x3e0) | ((argb >> 3) & 0x1f);
    }

    public static int rgb555ToArgb8888(int argb) {
        int r = (argb >> 10) & 0x1f;
        r <<= 3;
        r |= (r >> 5);
        int g = (argb >> 5) & 0x1f;
        g <<= 3;
        g |= (g >> 5);
        int b = argb & 0x1f;
        b <<= 3;
        b |= (b >> 5);
        // The 555 layout has no alpha, so the result is always opaque.
        int alpha = 0xff;
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    public static int toRgb565(int argb) {
        // Green keeps 6 bits here, and red and blue keep 5 bits each.
        return ((argb >> 8) & 0xf800) | ((argb >> 5) & 0x7e0) | ((argb >> 3) & 0x1f);
    }

    public static int rgb565ToArgb8888(int argb) {
        int r = (argb >> 11) & 0x1f;
        r <<= 3;
        r |= (r >> 5);

        int g = (argb >> 5) & 0x3f;
        // Green has 6 bits, so it is shifted by 2 and takes its top 2 bits back: 63 becomes 252 |
        // 3 = 255.
        g <<= 2;
        g |= (g >> 6);

        int b = argb & 0x1f;
        b <<= 3;
        b |= (b >> 5);

        int alpha = 0xff;
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    // Case values are pixel format codes.
    public static int[] getBitMasks(int pixelFormat) {
        // Returns masks in red, green, blue order, then an alpha mask where the format has one, or
        // a single mask for one-channel codes. Any code not listed falls back to the 32-bit ARGB
        // masks.
        switch (pixelFormat) {
            case 135173:
                return new int[]{0x7C00, 0x03E0, 0x001F};
            case 135174:
                return new int[]{0xF800, 0x07E0, 0x001F};
            case 137224:
                return new int[]{0xFF0000, 0x00FF00, 0x0000FF};
            case 139273:
                return new int[]{0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000};
            case 196865:
                return new int[]{0x01};
            case 197634:
                return new int[]{0x0F};
            case 198659:
                return new int[]{0xff};
            case 397319:
                return new int[]{0x7C00, 0x03E0, 0x001F, 0x8000};
            case 925707:
                return new int[]{0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000};
            case 1052676:
                return new int[]{0xffff};
            case 2498570:
                return new int[]{0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000};
            default:
                return new int[]{0xFF0000, 0x00FF00, 0x0000FF, 0xFF000000};
        }
    }
}
