/*
 * Reads a 16-bit key per pixel, low byte first when byteOrder is 18761 and high byte first
 * otherwise, and looks up the first entry of that key's indexTable row. When wide is false the
 * 32-bit entry is written as it is. When wide is true, each 8-bit ARGB channel of the entry is
 * widened to 16 bits by repeating its byte, and the four are packed into a long. No state is kept
 * between runs.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Converts 16-bit indexed pixels into 32-bit or 64-bit output through a lookup table.
 */
public class Indexed16Converter extends PixelRowWriter
{
    /**
     * Only the first element of each row is read, and a row must exist for every key that occurs,
     * up to 65536.
     */
    private final int[][] indexTable;
    private final boolean littleEndian;
    private final boolean wide;

    public Indexed16Converter(
        int bits,
        int components,
        int samples,
        int[][] indexTable,
        Rectangle2 rectangle,
        int byteOrder,
        boolean wide)
    {
        super(bits, components, samples, rectangle.copy());
        this.indexTable = indexTable;
        this.littleEndian = byteOrder == 18761;
        this.wide = wide;
    }

    @Override
    protected void convertRun(
        Object buffer,
        int[] cursor,
        ByteBuffer2 bytes,
        int offset,
        int bitStart,
        int count)
    {
        int[][] table;
        table = indexTable;
        boolean littleEndian = this.littleEndian;

        if (wide)
        {
            long[] buff = TypeUtils.cast(buffer, long[].class);
            for (int p = 0; p < count; p++)
            {
                int key;
                if (littleEndian)
                {
                    key = (bytes.getByte(offset) & 0xff)
                        | ((bytes.getByte(offset + 1) & 0xff) << 8);
                    key = key & 0xffff;
                }
                else
                {
                    key = ((bytes.getByte(offset) & 0xff) << 8)
                        | (bytes.getByte(offset + 1) & 0xff);
                    key = key & 0xffff;
                }

                int val = table[key & 0xffff][0];
                // The entry is unpacked as alpha in bits 24 to 31, then red, green and blue.
                int a8 = ((val >> 24) & 0xff);
                int r8 = (val >> 16) & 0xff;
                int g8 = (val >> 8) & 0xff;
                int b8 = val & 0xFF;

                // Repeating the byte maps 0xAB to 0xABAB, so 0 stays 0 and 0xFF becomes 0xFFFF.
                long red = (r8 << 8) | r8;
                long green = (g8 << 8) | g8;
                long blue = (b8 << 8) | b8;
                long alpha = (a8 << 8) | a8;
                // Alpha goes to bits 48 to 63, red to 32 to 47, green to 16 to 31 and blue to 0 to
                // 15.
                buff[cursor[0]++] = (alpha << 48) | (red << 32) | (green << 16) | (blue << 0);

                // Each key takes 2 bytes.
                offset += 2;
            }
        }
        else
        {
            int[] buff = TypeUtils.cast(buffer, int[].class);
            for (int p = 0; p < count; p++)
            {
                int key;
                if (littleEndian)
                {
                    key = (bytes.getByte(offset) & 0xff)
                        | ((bytes.getByte(offset + 1) & 0xff) << 8);
                    key = key & 0xffff;
                }
                else
                {
                    key = ((bytes.getByte(offset) & 0xff) << 8)
                        | (bytes.getByte(offset + 1) & 0xff);
                    key = key & 0xffff;
                }

                int val = table[key & 0xffff][0];
                buff[cursor[0]++] = val;

                offset += 2;
            }
        }
    }
}
