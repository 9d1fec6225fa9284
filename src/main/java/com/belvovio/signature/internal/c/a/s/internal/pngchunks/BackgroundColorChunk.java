/*
 * Serialises a packed RGB color as a 10-byte chunk body: the 4-byte type, then each channel as a
 * two-byte big-endian value whose high byte stays 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BackgroundColorChunk extends FixedChunk {

    private int color;

    public BackgroundColorChunk() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected byte[] getData() {
        byte[] data = new byte[10];
        BigEndianConverter.writeUInt32(0x624b4744, data, 0);
        int val = getColor();
        // Channels come from bits 23-16, 15-8 and 7-0, so a top alpha byte is ignored. For
        // example, 0x336699 yields 0x33, 0x66 and 0x99 before normalizeChannel.
        int r = TypeHelper.normalizeChannel(Integer.valueOf(val >> 16 & 0xff), 9);
        int g = TypeHelper.normalizeChannel(Integer.valueOf(val >> 8 & 0xff), 9);
        int b = TypeHelper.normalizeChannel(Integer.valueOf(val >> 0 & 0xff), 9);
        data[5] = TypeHelper.toByte(Integer.valueOf(r), 8);
        data[7] = TypeHelper.toByte(Integer.valueOf(g), 8);
        data[9] = TypeHelper.toByte(Integer.valueOf(b), 8);
        return data;
    }
}
