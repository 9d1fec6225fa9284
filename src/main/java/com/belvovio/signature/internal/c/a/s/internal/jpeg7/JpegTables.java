/*
 * Builds two lookup tables of the same shape: bytes for 256 values and shorts for 4096 values.
 * Each is returned in a DecoderState with the size set and the unused array null. With n as the
 * size, a table holds n zeros, an identity ramp 0..n-1, 1.5n copies of the maximum n-1, 1.5n
 * zeros, and finally 0..n/2-1, for 5.5n entries in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class JpegTables {

    public static DecoderState createByteTable() {
        final DecoderState res = new DecoderState();

        byte[] data = new byte[1408];
        final int sourceSize = 256;
        int offset = sourceSize;
        res.setSize(sourceSize);
        // identity ramp, then a saturated range, then a cleared range
        for (int i = 0; i <= sourceSize - 1; i++) {
            // (byte) i stores 128..255 as negative bytes; read as unsigned they form the identity.
            data[offset + i] = (byte) i;
        }

        offset += sourceSize / 2;
        // offset is now 1.5n, so i from n/2 to 2n-1 writes indices 2n to 3.5n-1, which is 512..895
        // for bytes.
        for (int i = sourceSize / 2; i < sourceSize * 2; i++) {
            data[offset + i] = (byte) 255;
        }

        // Clears 1.5n entries starting at 3.5n; in a newly allocated array these are already zero.
        SystemArray.clear(data, offset + sourceSize * 2, 384);
        // Copies the first half of the ramp, 0..n/2-1, into the final n/2 entries: 1280..1407 for
        // bytes.
        java.lang.System.arraycopy(data, sourceSize, data, offset + sourceSize * 4 - sourceSize / 2, sourceSize / 2);
        res.setData(data);
        res.setSamples((short[]) null);
        return res;
    }

    public static DecoderState createShortTable() {
        final DecoderState res = new DecoderState();
        final int sourceSize = 4096;
        int offset = sourceSize;
        res.setSize(sourceSize);

        short[] data = new short[22528];
        for (int i = 0; i <= sourceSize - 1; i++) {
            data[offset + i] = (short) i;
        }

        offset += sourceSize / 2;
        for (int i = sourceSize / 2; i < sourceSize * 2; i++) {
            data[offset + i] = (short) 4095;
        }

        // Same layout with n = 4096: 8192..14335 hold 4095, 14336..20479 are zero and 20480..22527
        // hold 0..2047.
        SystemArray.clear(data, offset + sourceSize * 2, 6144);
        java.lang.System.arraycopy(data, sourceSize, data, offset + sourceSize * 4 - sourceSize / 2, sourceSize / 2);
        res.setData((byte[]) null);
        res.setSamples(data);
        return res;
    }

}
