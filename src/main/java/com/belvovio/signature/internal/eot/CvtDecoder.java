/*
 * Expands a packed CVT table: a leading 16-bit count gives the number of values, each value is
 * stored as a delta in one, two or three bytes, and the running total is written out as big-endian
 * 16-bit words.
 */
package com.belvovio.signature.internal.eot;

@SuppressWarnings("all")
public class CvtDecoder {
    public static byte[] decode(byte[] cvt) {
        TableBuffer buf = new TableBuffer(cvt);
        // The output is two bytes per value, so a count of 3 yields 6 bytes; the count is masked
        // so it is read as unsigned.
        byte[] ret = new byte[(buf.readUInt16() & 0xFFFF) * 2];

        short acc = 0;
        for (int i = 0; i < ret.length; i += 2) {
            byte b0 = buf.readByte();
            short val;

            if ((b0 & 0xFF) < 238) {
                val = (short) (b0 & 0xff);
            } else if ((b0 & 0xFF) >= 248 && (b0 & 0xFF) <= 0xFF) {
                val = (short) ((short) (buf.readByte() & 0xFF) +
                        (short) (((b0 & 0xFF) - 248 + 1) * 238));
            } else if ((b0 & 0xFF) >= 239 && (b0 & 0xFF) <= 247) {
                val = (short) -((short) (buf.readByte() & 0xFF) +
                        (short) (((b0 & 0xFF) - 239) * 238));
            } else {
                // Only a lead byte of exactly 238 reaches this branch; it is followed by a raw
                // signed 16-bit value.
                val = buf.readInt16();
            }

            // Each value is a delta from the previous one, and short arithmetic wraps on overflow.
            acc += val;

            ret[i] = (byte) ((acc >> 8) & 0xff);
            ret[i + 1] = (byte) (acc & 0xff);
        }

        return ret;
    }
}
