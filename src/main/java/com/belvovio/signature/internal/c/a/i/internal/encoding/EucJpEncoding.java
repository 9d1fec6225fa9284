package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Decoder;
import com.belvovio.signature.internal.encoding.Encoder;
import com.belvovio.signature.internal.encoding.Encoding2;

public class EucJpEncoding extends Encoding2 {
    public EucJpEncoding() {
        super(51932);
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount");
        }

        // Two bytes per char is the most encodeChar emits, and 2 more are added; for example, 10
        // chars give 22.
        return charCount * 2 + 2;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount");
        }

        // One char per byte, plus one for the substitute a flush writes for a lead byte with no
        // partner; for example, 5 bytes give 6.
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

        // Counts by actually encoding into a scratch buffer, so it costs as much as the encoding
        // itself.
        return getEncoder().getByteCountWithFlush(chars, index, count, true);
    }

    @Override
    public byte[] getBytes(char[] chars) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }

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
        // Sized by getMaxByteCount so encodeInto stays in bounds; 3 chars get 8 bytes, and the
        // result is then trimmed to the used length.
        byte[] buff = new byte[getMaxByteCount(charCount)];
        int used = encodeInto(chars, charIndex, charCount, buff, 0);
        byte[] buffer = new byte[used];
        System.arraycopy(buff, 0, buffer, 0, used);
        return buffer;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        // A new encoder is flushed on each call, so no state reaches the next call.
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

        // With flush true, a trailing lead byte counts as one char, matching what getChars returns
        // for the same bytes.
        return getDecoder().getCharCountWithFlush(bytes, index, count, true);
    }

    @Override
    public char[] getChars(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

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
        // getMaxCharCount leaves the extra slot a flushed lead byte needs. For example, A4 A2 A4
        // gives 2 chars in a 4-slot array.
        char[] chars = new char[getMaxCharCount(count)];
        int offset = decodeInto(bytes, index, count, chars, 0);
        char[] buff = new char[offset];
        System.arraycopy(chars, 0, buff, 0, offset);
        return buff;
    }

    @Override
    public int decodeInto(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return getDecoder().decodeWithFlush(bytes, index, count, chars, charIndex, true);
    }

    @Override
    public Decoder getEncoder() {
        // A new instance for each call; it turns chars into bytes and keeps no state.
        return new EucJpEncoder();
    }

    @Override
    public Encoder getDecoder() {
        // A new instance for each call, so its pending lead byte always starts cleared.
        return new EucJpDecoder();
    }
}
