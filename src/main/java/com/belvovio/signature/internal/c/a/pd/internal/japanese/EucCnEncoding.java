/*
 * Encodes and decodes text by passing 51936 to its base and handing the real work to a new
 * Utf7Encoder for chars to bytes and a new HzDecoder for bytes to chars. The array-level methods
 * check their arguments and then delegate with flush set. The overloads that return a new array
 * first size a worst-case buffer from the int-based count methods, then convert, then copy out
 * only the part that was used. Each call gets a fresh coder and flushes, so no shift or
 * pending-byte state carries from one call to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

public class EucCnEncoding extends EncodingHelper {

    public EucCnEncoding() {
        super(51936);
    }



    @Override
    public int getByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        // Worst-case estimate of two bytes per char plus two more; for example, 5 chars give 12.
        // getBytes below uses it only to size a scratch array, which is then trimmed.
        return (2 * charCount) + 2;
    }

    @Override
    public int getCharCount(int byteCount) {

        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }

        // One char per byte plus one spare; for example, 4 bytes give 5. This matches the
        // HzDecoder bound, where a flushed pending byte adds one more char.
        return byteCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || count > (chars.length - index)) {
            throw new ArgumentOutOfRangeException2("count");
        }

        // Counts with flush set, so any closing bytes the encoder writes at the end are included.
        return getEncoder().getByteCount(chars, index, count, true);
    }

    @Override
    public byte[] getBytes(char[] chars) {
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        return getBytes(chars, 0, chars.length);
    }

    @Override
    public byte[] getBytes(char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2(new String("charIndex"));
        }
        if (count < 0 || count > (chars.length - index)) {
            throw new ArgumentOutOfRangeException2("charCount");
        }

        // The worst-case buffer can be larger than needed. The length returned by the encode call
        // decides how much is copied into the trimmed result.
        byte[] res = new byte[getByteCount(count)];
        int byteIndex = 0;
        byteIndex += getBytes(chars, index, count, res, byteIndex);

        byte[] trimmed = new byte[byteIndex];
        System.arraycopy(res, 0, trimmed, 0, byteIndex);
        return trimmed;
    }

    @Override
    public int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex) {

        // A new encoder per call with flush set makes each call a complete, independent run.
        return getEncoder().getBytes(chars, index, count, bytes, byteIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || (index + count) > bytes.length) {
            throw new ArgumentOutOfRangeException2("count");
        }
        return getDecoder().getCharCount(bytes, index, count, true);
    }

    @Override
    public char[] getChars(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        return getChars(bytes, 0, bytes.length);
    }

    @Override
    public char[] getChars(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || bytes.length < index) {
            throw new ArgumentOutOfRangeException2(new String("byteIndex"));
        }

        if (count < 0 || bytes.length < index + count) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }

        char[] buffer = new char[getCharCount(count)];
        // getChars reports how many chars it wrote, which can be fewer than the buffer length, so
        // only that prefix is copied out.
        int usedLength = getChars(bytes, index, count, buffer, 0);

        char[] result = new char[usedLength];
        System.arraycopy(buffer, 0, result, 0, usedLength);
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {

        // Because flush is set, a lone trailing lead byte comes out as a char instead of being
        // held for a later call.
        return getDecoder().getChars(bytes, index, count, chars, charIndex, true);
    }

    @Override
    public Encoder getEncoder() {
        return new Utf7Encoder();
    }

    @Override
    public Decoder getDecoder() {
        return new HzDecoder();
    }
}
