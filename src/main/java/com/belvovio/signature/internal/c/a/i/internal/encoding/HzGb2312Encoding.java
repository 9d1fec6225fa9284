/*
 * Whole-buffer HzGb2312 coding on top of Encoding2. Each public method checks its arguments, then
 * delegates to a new HzGb2312Encoder or HzGb2312Decoder with flush set. Because the coder is new
 * for each call, a call never depends on an earlier one. getBytes and getChars allocate from
 * getMaxByteCount and getMaxCharCount, code into that buffer, then copy out only the used part.
 */
package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Decoder;
import com.belvovio.signature.internal.encoding.Encoder;
import com.belvovio.signature.internal.encoding.Encoding2;

public class HzGb2312Encoding extends Encoding2 {
    public HzGb2312Encoding() {
        super(52936);
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount");
        }

        // Allows four bytes per char plus 6 more; for example, 3 chars give 18 and 0 chars give 6.
        return charCount * 4 + 6;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount");
        }

        // One char per byte plus one extra; 5 bytes give 6, and 0 bytes give 1.
        return byteCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if ((index < 0) || (index > chars.length)) {
            throw new ArgumentOutOfRangeException("index");
        }
        if ((count < 0) || (count > (chars.length - index))) {
            throw new ArgumentOutOfRangeException("count");
        }

        // The count comes from running the encoder in full with flush set, so it costs as much as
        // encoding.
        return getEncoder().getByteCountWithFlush(chars, index, count, true);
    }

    @Override
    public byte[] getBytes(char[] chars) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }

        // Covers the whole array; an empty array gives an empty result.
        return getBytes(chars, 0, chars.length);
    }

    @Override
    public byte[] getBytes(char[] chars, int charIndex, int charCount) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if ((charIndex < 0) || (charIndex > chars.length)) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if ((charCount < 0) || (charCount > (chars.length - charIndex))) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        // getBytes depends on getMaxByteCount covering whatever HzGb2312Encoder writes; the result
        // is trimmed to the count it returns.
        byte[] buff = new byte[getMaxByteCount(charCount)];
        int used = encodeInto(chars, charIndex, charCount, buff, 0);
        byte[] buffer = new byte[used];
        System.arraycopy(buff, 0, buffer, 0, used);
        return buffer;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        // A new encoder with flush on, so nothing is held back for a later call.
        return getEncoder().encodeWithFlush(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if ((index < 0) || (index > bytes.length)) {
            throw new ArgumentOutOfRangeException("index");
        }
        if ((count < 0) || (index + count > bytes.length)) {
            throw new ArgumentOutOfRangeException("count");
        }

        // Flush is passed as true here, the same as decodeInto, so counting and decoding the same
        // bytes take the same path.
        return getDecoder().getCharCountWithFlush(bytes, index, count, true);
    }

    @Override
    public char[] getChars(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        // Covers the whole array; an empty array gives an empty result.
        return getChars(bytes, 0, bytes.length);
    }

    @Override
    public char[] getChars(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if ((index < 0) || (bytes.length < index)) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if ((count < 0) || (bytes.length < (index + count))) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        // The buffer holds getMaxCharCount(count) chars, and only the first offset chars are
        // returned.
        char[] chars = new char[getMaxCharCount(count)];
        int offset = decodeInto(bytes, index, count, chars, 0);
        char[] buff = new char[offset];
        System.arraycopy(chars, 0, buff, 0, offset);
        return buff;
    }

    @Override
    public int decodeInto(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        // Each call gets a new decoder and flushes it, so input is never held across calls.
        return getDecoder().decodeWithFlush(bytes, index, count, chars, charIndex, true);
    }

    @Override
    public Decoder getEncoder() {
        // A new instance for each call.
        return new HzGb2312Encoder();
    }

    @Override
    public Encoder getDecoder() {
        // A new instance for each call.
        return new HzGb2312Decoder();
    }
}
