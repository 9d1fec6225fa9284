/*
 * Packs a range of 32-bit ARGB palette entries into a byte array, four bytes per color in red,
 * green, blue, alpha order. The channelShifts table is package-visible and static, so readers that
 * extend this class look up the bit position of a channel index through it.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.psd.ColorPacker;

public class ColorToCmykPacker implements ColorPacker {
    /**
     * Channel index 0 to 3 maps to the bit offsets of red, green, blue and alpha inside an ARGB
     * int.
     */
    static final int[] channelShifts = {16, 8, 0, 24};
    public static final int redShift = 16;
    public static final int greenShift = 8;
    public static final int blueShift = 0;
    public static final int alphaShift = 24;

    @Override
    public byte[] packColors(int[] palette, int startIndex, int length) {
        if (palette == null) {
            throw new ArgumentNullException("colors");
        } else if (startIndex + length > palette.length) {
            throw new ArgumentOutOfRangeException("colorIndex");
        } else {
            // The output holds four bytes per color, while the write stride below is the CMYK
            // format's channel count.
            byte[] data = new byte[length * channelShifts.length];
            int bytesPerChannel = PixelDataFormat.getCmyk().getChannelsCount();

            for(int i = 0; i < length; ++i) {
                int index = i * bytesPerChannel;
                int color = palette[startIndex + i];
                // For example, color 0x80112233 yields red 0x11, green 0x22, blue 0x33 and alpha
                // 0x80, written in that order starting at the color's stride offset.
                byte red = (byte)(color >> redShift & 255);
                byte green = (byte)(color >> greenShift & 255);
                byte blue = (byte)(color >> blueShift & 255);
                byte alpha = (byte)(color >> alphaShift & 255);
                data[index++] = red;
                data[index++] = green;
                data[index++] = blue;
                data[index] = alpha;
            }

            return data;
        }
    }
}
