/*
 * Static byte-array helpers that strip leading zero bytes, right-align bytes in a zero-filled
 * buffer of fixed width, and pass bytes through an encryptor; the first two share copyRange, which
 * accepts a negative destination offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class ByteUtils {
    public static byte[] trimLeadingZeros(byte[] value) {
        int index = 0;
        // The loop stops one byte short of the end, so an all-zero array keeps one byte: {0,0}
        // becomes {0}.
        while (index < value.length - 1 && value[index] == 0) {
            index++;
        }

        if (index > 0) {
            byte[] buf = new byte[value.length - index];
            copyRange(value, index, buf, 0, buf.length);

            return buf;
        }

        return value;
    }

    public static byte[] padLeft(byte[] value, int length) {
        byte[] buf = new byte[length];
        copyRange(value, 0, buf, buf.length - value.length, value.length);
        return buf;
    }

    public static byte[] encode(RsaEncryptor encryptor, byte[] value) {
        return encryptor.transform(value);
    }

    private static void copyRange(Object source, int sourceIndex, Object destination, int destinationIndex, int length) {
        if (destinationIndex < 0) {
            // A negative destination index means the value is longer than the buffer, so its
            // leading bytes are dropped; padding 5 bytes to a length of 3 copies source[2..4].
            System.arraycopy(source, sourceIndex - destinationIndex, destination, 0, length + destinationIndex);
        } else {
            System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
        }
    }
}
