/*
 * Expands a compact byte stream into big-endian 16-bit values, each being the running sum of the
 * decoded deltas.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class CharStringDecoder {
    private static final short decryptionKey;

    public static byte[] decode(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // The leading 16-bit count gives the number of values, so a count of 3 yields a 6-byte
        // result and three turns of the loop.
        byte[] result = new byte[TypeHelper.convertToInt(reader.readUInt16(), 8) * 2];
        int pos = 0;
        short diff = 0;
        while (pos < result.length) {
            byte token = reader.readByte();
            // Token values below the key are themselves the delta. Byte -8 gives the next byte
            // plus one key and -1 the next byte plus eight keys. Bytes -17 to -9 give the negation
            // of the next byte plus zero to eight keys. Any other token is followed by a full
            // signed 16-bit delta. The short sum wraps on overflow.
            diff += (TypeHelper.convertToInt(token, 6) < decryptionKey) ? TypeHelper.convertToShort(token, 6) :
                    ((TypeHelper.convertToInt(token, 6) >= TypeHelper.convertToInt((byte) -8, 6)) && (TypeHelper.convertToInt(token, 6) <= TypeHelper.convertToInt((byte) -1, 6))) ? (short) (TypeHelper.convertToShort(reader.readByte(), 6) + (TypeHelper.convertToInt(token, 6) - TypeHelper.convertToInt((byte) -8, 6) + 1) * decryptionKey) :
                            ((TypeHelper.convertToInt(token, 6) >= TypeHelper.convertToInt((byte) -17, 6)) && (TypeHelper.convertToInt(token, 6) <= TypeHelper.convertToInt((byte) -9, 6))) ? (short) -(TypeHelper.convertToShort(reader.readByte(), 6) + (TypeHelper.convertToInt(token, 6) - TypeHelper.convertToInt((byte) -17, 6)) * decryptionKey) : reader.readInt16();
            result[pos] = (byte) ((diff >> 8) & 0xFF);
            pos++;
            result[pos] = (byte) (diff & 0xFF);
            pos++;
        }

        return result;
    }

    static {
        decryptionKey = TypeHelper.convertToShort((byte) -18, 6);
    }
}
