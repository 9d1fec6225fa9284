/*
 * Packs a range of ARGB palette entries into three bytes per color in red, green, blue order,
 * dropping alpha. channelShifts keeps four entries, including alpha's 24, so the readers that
 * extend this class can place a byte into any of the four ARGB channels.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.psd.ColorPacker;

public class ColorToRgb24Packer implements ColorPacker {
    /**
     * Channel index 0 to 3 maps to the bit offsets of red, green, blue and alpha.
     */
    static final int[] channelShifts = {16, 8, 0, 24};
    public static final int redShift = 16;
    public static final int greenShift = 8;
    public static final int blueShift = 0;

    @Override
    public byte[] packColors(int[] palette, int startIndex, int length) {
        if (palette == null) {
            throw new ArgumentNullException("colors");
        } else if (startIndex + length > palette.length) {
            throw new ArgumentOutOfRangeException("colorIndex");
        } else {
            int bytesPerChannel = PixelDataFormat.getRgb24Bpp().getChannelsCount();
            // The array size and the stride share the RGB 24bpp channel count, so color i starts
            // at byte i times that count.
            byte[] data = new byte[length * bytesPerChannel];

            for(int i = 0; i < length; ++i) {
                int index = i * bytesPerChannel;
                int color = palette[startIndex + i];
                // For example, 0xFF102030 produces 0x10, 0x20, 0x30, and the alpha byte 0xFF is
                // not written.
                byte red = (byte)(color >> redShift & 255);
                byte green = (byte)(color >> greenShift & 255);
                byte blue = (byte)(color >> blueShift & 255);
                data[index++] = red;
                data[index++] = green;
                data[index] = blue;
            }

            return data;
        }
    }
}
