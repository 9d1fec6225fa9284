/*
 * Decodes a counted list of 16-bit values stored as variable-length deltas: each delta takes one
 * to three bytes, is added to the previous value, and the running value is written big-endian, two
 * bytes per value.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.lib.fonts.core.internal.diagnostics.Debug;

/**
 * Delta encoding-decoding algorithm.
 * Works for encoded Micro Type 'cvt' data block.
 */
class ShortDeltaDecoder {

    private static final byte OP_255 = (byte) 255;
    private static final byte OP_248 = (byte) 248;
    private static final byte OP_247 = (byte) 247;
    private static final byte OP_240 = (byte) 240;
    private static final byte OP_239 = (byte) 239;
    private static final byte OP_238 = (byte) 238;
    private static final short SMALL_LIMIT = 238;

    /**
     * Decode encoded 'cvt' data.
     *
     * @param data Encoded data as raw byte array
     * @return Decoded array of 16-bit integers packed as byte array
     */
    public static byte[] decode(byte[] data) {
        BigEndianReader reader = new BigEndianReader(data);
        // The leading unsigned count gives the number of values; output is twice that many bytes.
        int numShorts = reader.readUInt16() & 0xFFFF;
        byte[] stream = new byte[numShorts * 2];
        short last = 0;
        for (int i = 0; i < stream.length; i += 2) {
            byte op = reader.readByte();
            short word;
            if ((op & 0xFF) < (SMALL_LIMIT & 0xFF)) {
                word = (short) (op & 0xFF);
            } else if ((op & 0xFF) >= (OP_248 & 0xFF) && (op & 0xFF) <= (OP_255 & 0xFF)) {
                byte value = reader.readByte();
                short toShort = (short) (value & 0xFF);
                Debug.assertTrue(toShort >= 0 && toShort < SMALL_LIMIT);
                // Ops 248..255 add 238 per step above 247 to the next byte: op 248 with 10 gives
                // 248, op 255 with 237 gives 2141.
                word = (short) (toShort + ((op & 0xFF) - (OP_248 & 0xFF) + 1) * SMALL_LIMIT);
            } else if ((op & 0xFF) >= (OP_239 & 0xFF) && (op & 0xFF) <= (OP_247 & 0xFF)) {
                byte value = reader.readByte();
                short toShort = (short) (value & 0xFF);
                Debug.assertTrue(toShort >= 0 && toShort < SMALL_LIMIT);
                // Ops 239..247 negate byte + (op-239)*238: op 239 with 5 gives -5, op 240 with 0
                // gives -238.
                word = (short) (-(toShort + ((op & 0xFF) - (OP_239 & 0xFF)) * SMALL_LIMIT));
            } else {
                Debug.assertTrue(op == OP_238);
                word = reader.readInt16();
            }
            // The running sum wraps at 16 bits; deltas 100 then -30 emit 100 and 70.
            word = (short) (word + last);
            last = word;
            stream[i] = (byte) ((word >> 8) & 255);
            stream[i + 1] = (byte) (word & 255);
        }

        return stream;
    }
}
