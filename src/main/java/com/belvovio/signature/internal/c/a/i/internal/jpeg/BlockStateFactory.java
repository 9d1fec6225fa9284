/*
 * Builds two JpegBlockState lookup tables with the same layout, one as 1408 bytes with size 256
 * and one as 22528 shorts with size 4096. In each table, the entries from size to twice size hold
 * their own offset from size. The next stretch holds the top value, and the remaining entries are
 * zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import java.util.Arrays;

public final class BlockStateFactory {
    private BlockStateFactory() {
    }

    public static JpegBlockState createByteState() {
        JpegBlockState state = new JpegBlockState();
        byte[] bytes = new byte[1408];
        int num = 256;
        state.setSize(num);

        // Indexes 256 to 511 receive 0 to 255.
        for (int i = 0; i <= 255; ++i) {
            bytes[num + i] = (byte) i;
        }

        num += 128;
        int end = 512;

        // After num moves to 384, this fills indexes 512 to 895 with 0xFF, which is -1 as a signed
        // byte. The explicit fill then covers 896 to 1279, and the last 128 entries were already
        // zero.
        for (int i = 128; i < end; ++i) {
            bytes[num + i] = -1;
        }

        Arrays.fill(bytes, num + end, num + end + end - 128, (byte) 0);
        state.setBytes(bytes);
        state.setSamples((short[]) null);
        return state;
    }

    public static JpegBlockState createShortState() {
        JpegBlockState state = new JpegBlockState();
        state.setSize(4096);
        short[] samples = new short[22528];
        int num = 4096;

        for (int i = 0; i <= 4095; ++i) {
            samples[num + i] = (short) i;
        }

        num += 2048;
        int end = 8192;

        // With num at 6144, this fills indexes 8192 to 14335 with 4095. Indexes 14336 onward stay
        // zero.
        for (int i = 2048; i < end; ++i) {
            samples[num + i] = 4095;
        }

        Arrays.fill(samples, num + end, num + end + end - 2048, (short) 0);
        state.setBytes((byte[]) null);
        state.setSamples(samples);
        return state;
    }
}
