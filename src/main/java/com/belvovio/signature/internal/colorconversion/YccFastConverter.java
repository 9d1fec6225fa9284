/*
 * Reduces RGB to one luma byte per pixel using the same 16.16 fixed-point table scheme as
 * YccColorConverter, with the grayscale format as its color model. Each three-byte group or packed
 * pixel becomes one byte.
 */
package com.belvovio.signature.internal.colorconversion;

import com.belvovio.signature.internal.c.a.s.internal.conversion.ValueConverter;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

public class YccFastConverter extends ColorConverter {
    /**
     * Private copy of the table, built once when the class loads.
     */
    private static final int[] lookupTable = buildTable();

    public YccFastConverter(ByteArrayVisitor output) {
        super.output = output;
        this.colorModel = PixelFormat2.getGrayscale();
    }

    private static int[] buildTable() {
        int[] table = new int[256 * 8];
        for (int i = 0; i <= 0xff; i++) {
            table[i + 0x000] = toFixed(0.299) * i;
            table[i + 0x100] = toFixed(0.587) * i;
            table[i + 0x200] = toFixed(0.114) * i + 32768;
            table[i + 0x300] = -toFixed(0.16874) * i;
            table[i + 0x400] = -toFixed(0.33126) * i;
            // chroma offset of 128 plus rounding
            table[i + 0x500] = toFixed(0.5) * i + (128 << 16) + 32768 - 1;
            table[i + 0x600] = -toFixed(0.41869) * i;
            table[i + 0x700] = -toFixed(0.08131) * i;
        }
        return table;
    }

    // 16.16 fixed-point coefficient
    private static int toFixed(double f) {
        return ValueConverter.toFixedInt(f * 65536 + 0.5, 14);
    }

    @Override
    protected void convertBytes(byte[] source, byte[] destination) {
        // One byte out per three in, so destination needs at least source.length / 3 bytes; a
        // source length that is not a multiple of 3 makes the final reads run past the end.
        int outPos = 0;
        int[] tabRef = lookupTable;
        for (int inPos = 0; inPos < source.length; inPos += 3) {
            byte r = source[inPos + 0];
            byte g = source[inPos + 1];
            byte b = source[inPos + 2];

            // Y

            int color = (tabRef[0x000 + (r & 0xff)] + tabRef[0x100 + (g & 0xff)] + tabRef[0x200 + (b & 0xff)]) >> 16;
            // The sum is shifted back from 16.16, so mid gray (128, 128, 128) gives about 128.
            destination[outPos++] = (byte) color;
        }
    }

    @Override
    protected byte[] convertPixels(int[] pixels) {
        int outPos = 0;
        // One byte per packed pixel; alpha is ignored.
        byte[] bytes = new byte[pixels.length];
        int[] tabRef = lookupTable;
        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i];
            byte r = (byte) ((rgb >> 16) & (0xff));
            byte g = (byte) ((rgb >> 8) & (0xff));
            byte b = (byte) ((rgb) & (0xff));
            // Y

            int yValue = (tabRef[0x000 + (r & 0xff)] + tabRef[0x100 + (g & 0xff)] + tabRef[0x200 + (b & 0xff)]) >> 16;
            bytes[outPos++] = (byte) yValue;
        }

        return bytes;
    }
}
