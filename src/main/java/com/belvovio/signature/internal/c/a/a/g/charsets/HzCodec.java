/*
 * Converts text to and from HZ through HzEncoder and HzDecoder. Each conversion method checks its
 * arguments, creates a fresh encoder or decoder, and calls it with flush set. As a result, each
 * call starts outside GB mode and ends with any open GB run closed and any held byte emitted. The
 * array-returning forms size a scratch buffer from getMaxByteCount or getMaxCharCount and copy out
 * only the part that was filled.
 */
package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Supported codepage numbers: 52936.
 */
public class HzCodec extends AsciiEncoding {

    public HzCodec() {
        super(52936);
    }

    /**
     * For example, 3 chars give 3 * 4 + 6 = 18 bytes.
     */
    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        // Allow room for the beginning and ending escape sequences.
        return (charCount * 4) + 6;
    }

    /**
     * For example, 5 bytes give 6 chars.
     */
    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        // Leave room for an extra character that may be required
        // for decoding orphaned lead bytes at the end of input.
        return byteCount + 1;
    }

    /**
     * Despite their names, byteIndex and byteCount select a range of chars. The count comes from a
     * full encode with flush set, so it includes any closing escape pair.
     */
    @Override
    public int getByteCount(char[] chars, int byteIndex, int byteCount) {
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        if (byteIndex < 0 || byteIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (byteCount < 0 || byteCount > chars.length - byteIndex) {
            throw new ArgumentOutOfRangeException2("count");
        }
        return getEncoder().getByteCount(chars, byteIndex, byteCount, true);
    }

    @Override
    public byte[] getBytes(char[] chars) {
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        return getBytes(chars, 0, chars.length);
    }

    @Override
    public byte[] getBytes(char[] chars, int charIndex, int charCount) {
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException2("charCount");
        }

        // The worst-case buffer is trimmed to what was written; for example, if a single char
        // fills 2 of its 10 scratch bytes, the result has length 2.
        byte[] bytes = new byte[getMaxByteCount(charCount)];
        int byteCount = getBytes(chars, charIndex, charCount, bytes, 0);
        byte[] result = new byte[byteCount];
        System.arraycopy(bytes, 0, result, 0, byteCount);
        return result;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getEncoder().getBytes(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException2("count");
        }
        return getDecoder().getCharCount(bytes, byteIndex, byteCount, true);
    }

    @Override
    public char[] getChars(byte[] bytes) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        return getChars(bytes, 0, bytes.length);
    }

    @Override
    public char[] getChars(byte[] bytes, int byteIndex, int byteCount) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (byteIndex < 0 || bytes.length < byteIndex) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (byteCount < 0 || bytes.length < byteIndex + byteCount) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }

        char[] chars = new char[getMaxCharCount(byteCount)];
        int charCount = getChars(bytes, byteIndex, byteCount, chars, 0);
        char[] result = new char[charCount];
        System.arraycopy(chars, 0, result, 0, charCount);
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return getDecoder().getChars(bytes, index, count, chars, charIndex, true);
    }

    /**
     * Each call returns a new instance, so the methods above never share encode or decode state.
     */
    @Override
    public com.belvovio.signature.internal.common.ported.dotnet.system.text.Encoder getEncoder() {
        return new HzEncoder();
    }

    @Override
    public com.belvovio.signature.internal.common.ported.dotnet.system.text.Decoder getDecoder() {
        return new HzDecoder();
    }
}
