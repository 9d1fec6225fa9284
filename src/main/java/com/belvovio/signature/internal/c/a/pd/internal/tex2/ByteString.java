/*
 * Wraps a byte array built from the UTF-8 encoding of a string and treats each byte as one
 * character in the range 0 to 255. Every editing operation (substring, replaceAt, trimTrailing,
 * prepend, append) allocates a fresh array and returns a new ByteString, so existing instances are
 * never changed by them. toString maps each byte back to a single char, so a character that UTF-8
 * encodes in two bytes comes back as two chars.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.nio.charset.StandardCharsets;

class ByteString {
    /**
     * Shared empty instance, which trimTrailing also returns when every byte is trimmed.
     */
    static final ByteString EMPTY = new ByteString(StringHelper.EMPTY);

    private byte[] bytes;

    ByteString(String value) {
        bytes = value.getBytes(StandardCharsets.UTF_8);
    }

    private ByteString(byte[] rawBytes) {
        this.bytes = rawBytes;
    }

    int length() {
        return bytes.length;
    }

    boolean isEmpty() {
        return bytes == null || bytes.length == 0;
    }

    char charAt(int index) {
        // Masking with 0xff keeps bytes 0x80 to 0xFF positive, giving 0 to 255 instead of a
        // negative char value.
        return (char) (bytes[index] & 0xff);
    }

    ByteString substringFrom(int start) {
        // Copies from start to the end; for "abcd" and start 1 the length is 4 - 1 = 3, giving
        // "bcd".
        return substring(start, bytes.length - start);
    }

    ByteString substring(int start, int length) {
        byte[] chunk = new byte[length];
        System.arraycopy(bytes, start, chunk, 0, length);
        return new ByteString(chunk);
    }

    /**
     * Replaces length bytes at index with one byte, or appends when index equals the current
     * length, in which case length is ignored. For "abcd", index 1, length 2 and 'X', the new
     * array has 4 + 1 - 2 = 3 bytes: "a", then "X", then "d" copied from index 3.
     */
    ByteString replaceAt(int index, int length, char value) {
        boolean isAppend = index == bytes.length;
        byte[] updated = new byte[bytes.length + 1 - (isAppend ? 0 : length)];
        System.arraycopy(bytes, 0, updated, 0, index);
        updated[index] = (byte) value;

        if (!isAppend) {
            System.arraycopy(bytes, index + length, updated, index + 1, bytes.length - index - length);
        }

        return new ByteString(updated);
    }

    ByteString trimTrailing(char value) {
        int end = bytes.length - 1;
        // Walks back from the last byte while it equals value; for "ab00" and '0', end stops at 1.
        while (end >= 0 && bytes[end] == (byte) value) {
            end--;
        }

        if (end < 0) {
            return EMPTY;
        }

        if (end == bytes.length - 1) {
            // Nothing was trimmed, so the same instance is returned rather than a copy.
            return this;
        }

        byte[] trimmed = new byte[end + 1];
        System.arraycopy(bytes, 0, trimmed, 0, end + 1);
        return new ByteString(trimmed);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            builder.append((char) (value & 0xff));
        }
        return builder.toString();
    }

    static ByteString prepend(char value, ByteString original) {
        byte[] updated = new byte[original.bytes.length + 1];
        updated[0] = (byte) value;
        System.arraycopy(original.bytes, 0, updated, 1, original.bytes.length);
        return new ByteString(updated);
    }

    static ByteString append(ByteString original, char value) {
        byte[] updated = new byte[original.bytes.length + 1];
        updated[original.bytes.length] = (byte) value;
        System.arraycopy(original.bytes, 0, updated, 0, original.bytes.length);
        return new ByteString(updated);
    }
}
