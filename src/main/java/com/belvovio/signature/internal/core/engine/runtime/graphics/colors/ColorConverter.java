/*
 * Converts colors between Color2 objects, packed 32-bit ARGB ints and 16-bit RGB565 values, and
 * measures how far apart two colors are as a squared distance over all four channels.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.colors;

import com.belvovio.signature.internal.core.engine.runtime.Color2;

public final class ColorConverter {
    public static Color2 argbToColor(int argb) {
        // Each shift pulls one byte from high to low (alpha, red, green, blue), masked to 0..255;
        // 0x80FF0000 gives A=128, R=255, G=0, B=0.
        return Color2.fromArgbComponents((byte) ((argb >> 24) & 0xFF) & 0xFF, (byte) ((argb >> 16) & 0xFF) & 0xFF, (byte) ((argb >> 8) & 0xFF) & 0xFF, (byte) (argb & 0xFF) & 0xFF);
    }

    public static int packArgb(Color2 color) {
        return ((color.getA() & 0xFF) << 24) | ((color.getR() & 0xFF) << 16) | ((color.getG() & 0xFF) << 8) | (color.getB() & 0xFF);
    }

    public static Color2 rgb565ToColor(int rgb565) {
        int maskedRgb$f800 = (rgb565 & 0xFFFF) & 0xF800;
        int r = maskedRgb$f800 >> 11;
        // Widens 5 bits to 8 by copying the top bits into the low ones, so 31 becomes 248|7 = 255
        // and 0 stays 0.
        byte r2 = (byte) ((r << 3) | (r >> 2));
        int maskedRgb$07e0 = (rgb565 & 0xFFFF) & 0x07E0;
        int g = maskedRgb$07e0 >> 5;
        // Same widening for 6-bit green: 63 becomes 252|3 = 255.
        byte g2 = (byte) ((g << 2) | (g >> 4));
        int maskedRgb$001f = (rgb565 & 0xFFFF) & 0x001F;
        return Color2.fromRgb(r2 & 0xFF, g2 & 0xFF, ((byte) ((maskedRgb$001f << 3) | (maskedRgb$001f >> 2))) & 0xFF);
    }

    public static int toRgb565(Color2 color) {
        // Red fills bits 11-15, green bits 5-10, blue bits 0-4; the mask keeps the result within
        // 16 bits.
        return ((scaleChannel(color.getR(), 31) << 11) + (scaleChannel(color.getG(), 63) << 5) + scaleChannel(color.getB(), 31)) & 0xFFFF;
    }

    public static int colorDistanceSquared(Color2 first, Color2 second) {
        int da = (first.getA() & 0xFF) - (second.getA() & 0xFF);
        int dr = (first.getR() & 0xFF) - (second.getR() & 0xFF);
        int dg = (first.getG() & 0xFF) - (second.getG() & 0xFF);
        int db = (first.getB() & 0xFF) - (second.getB() & 0xFF);
        return (da * da) + (dr * dr) + (dg * dg) + (db * db);
    }

    private static int scaleChannel(byte component, int max) {
        int value = ((component & 0xFF) * max) + 128;
        // Rounds component*max/255 without dividing: 255 with max 31 gives 8033, and (8033+31)>>8
        // = 31; 128 gives 4096 and then 16.
        return (value + (value >> 8)) >> 8;
    }
}
