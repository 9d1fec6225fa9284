/*
 * Converts RGB to three-byte YCbCr groups with integer arithmetic: a 16.16 fixed-point lookup
 * table, built once per class, holds each weight multiplied by every channel value, so each output
 * byte is the high part of three table sums. Both the byte path and the packed-int path index the
 * same table.
 */
package com.belvovio.signature.internal.colorconversion;

import com.belvovio.signature.internal.c.a.s.internal.conversion.ValueConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImagingException;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

public class YccColorConverter extends ColorConverter {
    /**
     * Eight sections of 256 entries, at offsets 0x000 to 0x700, one per weight; index by section
     * offset plus a channel value masked to 0..255.
     */
    protected static final int[] lookupTable = buildTable();

    public YccColorConverter(ByteArrayVisitor output) {
        super.output = output;
        this.colorModel = PixelFormat2.getYCbCr();
    }

    private static int[] buildTable() {
        int[] table = new int[256 * 8];
        for (int i = 0; i <= 0xff; i++) {
            table[i + 0x000] = toFixed(0.299) * i;
            table[i + 0x100] = toFixed(0.587) * i;
            // 32768 is one half in 16.16, so the shift by 16 rounds the luma sum; white (255, 255,
            // 255) gives about 255 because the three weights sum to 1.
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
        // For 0.299 the value handed to ValueConverter.toFixedInt is 19595.764.
        return ValueConverter.toFixedInt(f * 65536 + 0.5, 14);
    }

    @Override
    protected void convertBytes(byte[] source, byte[] destination) {
        // Output has as many bytes as input; the source length must be a multiple of 3, or the
        // reads at inPos + 2 run past the end.
        if (source.length != destination.length) throw new ImagingException("Cannot convert colors.");

        int outPos = 0;
        for (int inPos = 0; inPos < source.length; inPos += 3) {
            int r = source[inPos + 0] & 0xff;
            int g = source[inPos + 1] & 0xff;
            int b = source[inPos + 2] & 0xff;
            destination[outPos++] = (byte) ((lookupTable[0x000 + r] + lookupTable[0x100 + g] + lookupTable[0x200 + b]) >> 16);
            destination[outPos++] = (byte) ((lookupTable[0x300 + r] + lookupTable[0x400 + g] + lookupTable[0x500 + b]) >> 16);
            destination[outPos++] = (byte) ((lookupTable[0x500 + r] + lookupTable[0x600 + g] + lookupTable[0x700 + b]) >> 16);
        }
    }

    @Override
    protected byte[] convertPixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length * 3];
        int outPos = 0;
        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i];
            byte r = (byte) ((rgb >> 16) & (0xff));
            byte g = (byte) ((rgb >> 8) & (0xff));
            byte b = (byte) ((rgb) & (0xff));
            bytes[outPos++] = (byte) ((lookupTable[0x000 + (r & 0xff)] + lookupTable[0x100 + (g & 0xff)] + lookupTable[0x200 + (b & 0xff)]) >> 16);
            bytes[outPos++] = (byte) ((lookupTable[0x300 + (r & 0xff)] + lookupTable[0x400 + (g & 0xff)] + lookupTable[0x500 + (b & 0xff)]) >> 16);
            bytes[outPos++] = (byte) ((lookupTable[0x500 + (r & 0xff)] + lookupTable[0x600 + (g & 0xff)] + lookupTable[0x700 + (b & 0xff)]) >> 16);
        }

        return bytes;
    }
}
