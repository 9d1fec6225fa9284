/*
 * Expands a delta-coded stream of 16-bit values into big-endian bytes. A leading count gives the
 * number of values, each delta is decoded from one to three bytes, and the running sums are
 * written out two bytes each.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;

class DeltaShortDecoder { //Delta Short Coding Decoder
    private final static byte MARK_FF = (byte) 0xFF;
    private final static byte MARK_F8 = (byte) 0xF8;
    private final static byte MARK_F7 = (byte) 0xF7;
    private final static byte MARK_F0 = (byte) 0xF0;
    private final static byte MARK_EF = (byte) 0xEF;
    private final static byte MARK_EE = (byte) 0xEE;
    private final static short SMALL_LIMIT = MARK_EE & 0xFF; // 238

    public static byte[] decodeDeltas(byte[] source) {
        ByteReader reader = new ByteReader(source);
        byte[] buffer = new byte[(reader.readUShort() & 0xFFFF) * 2];
        short partial = 0;
        for (int index = 0; index < buffer.length; index += 2) {
            byte head = reader.readByte();
            short result;
            // Head bytes below 238 are the delta itself. Heads 0xF8 to 0xFF add (head - 0xF8 + 1)
            // * 238 to the next byte, so 0xF8 then 10 gives 248. Heads 0xEF to 0xF7 give the
            // negative of the next byte plus (head - 0xEF) * 238, so 0xEF then 5 gives -5. Head
            // 0xEE takes a whole short from the stream.
            if ((head & 0xFF) < SMALL_LIMIT) {
                result = (short) (head & 0xFF);
            } else {
                if ((head & 0xFF) >= 0xF8 & (head & 0xFF) <= 0xFF) {
                    short delta = (short) (reader.readByte() & 0xFF);
                    Debug2.assertCondition(delta >= 0 && delta < SMALL_LIMIT);
                    result = (short) (delta + (((head & 0xFF) - (MARK_F8 & 0xFF) + 1) * (SMALL_LIMIT)));
                } else {
                    if ((head & 0xFF) >= 0xEF & (head & 0xFF) <= 0xF7) {
                        short delta = (short) (reader.readByte() & 0xFF);
                        Debug2.assertCondition(delta >= 0 && delta < SMALL_LIMIT);
                        result = (short) -(delta + (((head & 0xFF) - (MARK_EF & 0xFF)) * (SMALL_LIMIT)));
                    } else {
                        Debug2.assertCondition(head == MARK_EE);
                        result = reader.readShort();
                    }
                }
            }
            // The running sum is a short, so it wraps past 32767; deltas 5 then 248 write 00 05
            // and then 00 FD.
            partial += result;
            buffer[index] = (byte) ((partial >> 8) & 0xFF);
            buffer[index + 1] = (byte) ((partial) & 0xFF);
        }
        return buffer;
    }
}
