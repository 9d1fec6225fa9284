/*
 * Packs and unpacks pixels between 32-bit ARGB and the 16-bit 1555, 555 and 565 layouts. Packing
 * keeps the top bits of each 8-bit channel by shifting and masking. Unpacking widens each field
 * back to 8 bits by repeating its high bits in the low ones, so a full 5-bit field gives
 * (31<<3)|(31>>2) = 255 and 0 stays 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts2;

public class PixelFormats
{
    /**
     * Bit 31, the top bit of alpha, becomes bit 15, so an alpha of 128 or more packs as set; the
     * masks drop the sign bits that >> copies in.
     */
    public static int argb32ToArgb1555(int argb32Pixel)
    {
        return (argb32Pixel >> 16) & 0x8000 | (argb32Pixel >> 9) & 0x7C00 | (argb32Pixel >> 6) & 0x03E0 | (argb32Pixel >> 3) & 0x001F;
    }

    public static int argb1555ToArgb32(int argb1555Pixel)
    {
        int r;
        int g;
        int b;
        int a;
        r = (argb1555Pixel >> 10) & 0x1F;
        r = (r << 3) | (r >> 2);
        g = (argb1555Pixel >> 5) & 0x1F;
        g = (g << 3) | (g >> 2);
        b = argb1555Pixel & 0x1F;
        b = (b << 3) | (b >> 2);
        // Alpha comes back as 255 or 0 only.
        a = ((argb1555Pixel >> 15) & 1) == 1 ? 255 : 0;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int argb32ToRgb555(int argb32Pixel)
    {
        return ((argb32Pixel >> 9) & 0x7C00) | ((argb32Pixel >> 6) & 0x03E0) | ((argb32Pixel >> 3) & 0x001F);
    }

    public static int rgb555ToArgb32(int rgb555Pixel)
    {
        int r;
        int g;
        int b;
        r = (rgb555Pixel >> 10) & 0x1F;
        r = (r << 3) | (r >> 2);
        g = (rgb555Pixel >> 5) & 0x1F;
        g = (g << 3) | (g >> 2);
        b = rgb555Pixel & 0x1F;
        b = (b << 3) | (b >> 2);
        // The 555 layout holds no alpha, so results are fully opaque.
        return (0xFF << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Example: 0xFFFF8000 gives red 31 in bits 11-15, green 0x80>>2 = 32 in bits 5-10 and blue 0,
     * i.e. 0xFC00.
     */
    public static int argb32ToRgb565(int argb32Pixel)
    {
        return ((argb32Pixel >> 8) & 0xF800) | ((argb32Pixel >> 5) & 0x07E0) | ((argb32Pixel >> 3) & 0x001F);
    }

    public static int rgb565ToArgb32(int rgb565Pixel)
    {
        int r;
        int g;
        int b;

        r = (rgb565Pixel >> 11) & 0x1F;
        r = (r << 3) | (r >> 2);
        g = (rgb565Pixel >> 5) & 0x3F;
        // Green has six bits here, so it shifts by 2 and repeats its top 2 bits.
        g = (g << 2) | (g >> 4);
        b = rgb565Pixel & 0x1F;
        b = (b << 3) | (b >> 2);
        return (0xFF << 24) | (r << 16) | (g << 8) | b;
    }
}
