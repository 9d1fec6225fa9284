/*
 * Encodes and decodes UTF-16 text in either byte order, fixing big- or little-endian and the
 * byte-order-mark flag at construction as instance state. Encoded sizes are always two bytes per
 * char, so they need no scan. Char counts and decoding go to a fresh Utf16Decoder built from the
 * stored byte order and the current decoder fallback. Encoding checks the destination's room
 * against the fixed size before a fresh Utf16Encoder writes the bytes. getEncoder and getDecoder
 * wrap the same encoder and decoder types for callers that want a reusable object.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.lib.core.system.charsets.EncodingBase;
import com.belvovio.signature.internal.vendor.lib.core.system.decoders.DelegatingDecoder;
import com.belvovio.signature.internal.vendor.lib.core.system.decoders.Utf16Decoder;
import com.belvovio.signature.internal.drawing.encoding.DelegatingEncoder;
import com.belvovio.signature.internal.drawing.encoding.Utf16Encoder;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentOutOfRangeException;

@Metadata
public class ColorSpaceNames extends EncodingBase {
    /**
     * Selects the byte order for every encoder, decoder and preamble this instance creates; it is
     * set in the constructors.
     */
    private boolean bigEndian;
    /**
     * When true getPreamble returns the two-byte mark, otherwise an empty array.
     */
    private boolean writeBom;

    /**
     * Defaults to little-endian with a byte order mark and the replacement decoder fallback.
     */
    public ColorSpaceNames() {
        this(false, true);
        bigEndian = false;
        writeBom = true;
    }

    public ColorSpaceNames(boolean bigEndian, boolean byteOrderMark) {
        this(bigEndian, byteOrderMark, false);
    }

    public ColorSpaceNames(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidCharacters) {
        // The base code page follows the byte order: 1201 for big-endian, 1200 for little-endian.
        super(bigEndian ? 1201 : 1200);

        if (throwOnInvalidCharacters) {
            // Only the decoder fallback is chosen here; the encoder argument is passed as null.
            setFallbacks(null, new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.text.EmptyDecoderFallback());
        } else {
            setFallbacks(null, new DecoderReplacementFallback("\uFFFD"));
        }

        this.bigEndian = bigEndian;
        this.writeBom = byteOrderMark;

        // The names differ by byte order, and only the little-endian form is marked as
        // browser-saveable.
        if (bigEndian) {
            bodyName = "unicodeFFFE";
            encodingName = "Unicode (Big-Endian)";
            headerName = "unicodeFFFE";
            isBrowserSave = false;
            webName = "unicodeFFFE";
        } else {
            bodyName = "utf-16";
            encodingName = "Unicode";
            headerName = "utf-16";
            isBrowserSave = true;
            webName = "utf-16";
        }
        windowsCodePage = 1200;
    }

    /**
     * Adapts a Utf16Decoder of the given byte order and fallback to the Decoder returned by
     * getDecoder.
     */
    private static final class DecoderWrapper extends DelegatingDecoder {
        public DecoderWrapper(boolean bigEndian, DecoderFallback fallback) {
            super(new Utf16Decoder(bigEndian, fallback));
        }
    }

    /**
     * Length times two, since each UTF-16 code unit takes two bytes whatever its value; a
     * surrogate pair is two chars and so four bytes.
     */
    @Override
    public int getStringByteCount(String s) {
        if (s == null) throw new ArgumentNullException("s");
        return computeByteCount(s.length());
    }

    /**
     * Purely arithmetic, with no content scan: 3 chars give 6 bytes.
     */
    private int computeByteCount(int charCount) {
        return charCount * 2;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        if (chars == null)
            throw new ArgumentNullException("chars");

        // charIndex may equal the array length, which with a zero count describes an empty range.
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));

        // Written as a subtraction so that charIndex + charCount is never formed and cannot
        // overflow int.
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));

        return computeByteCount(charCount);
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");

        // Allows one spare char's worth beyond two bytes per char: 5 chars give (5 + 1) << 1 = 12.
        return (int) ((charCount + 1L) << 1);
    }

    @Override
    public int getStringBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (s == null)
            throw new ArgumentNullException("s");

        // Converts the whole string to a char array and lets getBytes check charIndex and
        // charCount against it.
        return getBytes(StringUtils.toCharArray(s), charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null)
            throw new ArgumentNullException("chars");

        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");

        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");

        // The room is measured before the swap below, so an empty destination reports zero room:
        // any nonempty input then fails the space check, and zero chars encode into the one-byte
        // scratch array and return 0.
        int byteCount = bytes.length - byteIndex;
        if (bytes.length == 0) {
            bytes = new byte[1];
        }
        return encodeInto(chars, charIndex, charCount, bytes, byteIndex, byteCount);
    }

    /**
     * Checks room first, so nothing is written when the output would not fit: 4 chars need 8
     * bytes, so a 7-byte window throws before the encoder runs. Returns the fixed count, not the
     * encoder's own return value.
     */
    private int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount) {
        int result = computeByteCount(charCount);
        if (byteCount < result) {
            throw new ArgumentException(getResourceString("Arg_InsufficientSpace"));
        }
        new Utf16Encoder(bigEndian, getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
        return result;
    }

    @Override
    public Encoder getEncoder() {
        // Each call builds a new wrapper around a new encoder, so no encoder state is shared
        // between callers.
        return new EncoderWrapper(bigEndian, getEncoderFallback());
    }

    @Override
    public Decoder getDecoder() {
        return new DecoderWrapper(bigEndian, getDecoderFallback());
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));

        if (count < 0 || count > bytes.length - index)
            throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));

        // Unlike the byte count, the char count is left to a decoder using the current fallback
        // rather than computed as half the bytes.
        return new Utf16Decoder(bigEndian, getDecoderFallback()).getCharCount(bytes, index, count);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        // One char per byte pair, one more for a trailing odd byte, plus one spare: 7 bytes give 1
        // + 3 + 1 = 5.
        return (int) (1 + (long) (byteCount >> 1) + (byteCount & 1));
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // Goes straight to the decoder; no argument checks are made at this level.
        return decodeInto(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public String getString(byte[] bytes, int index, int count) {
        // Returns before any argument check, so a zero count yields the empty string even when
        // bytes is null.
        if (count == 0)
            return StringUtils.EMPTY;

        // Sizes the array exactly by first counting chars with the same decoder settings that
        // decodeInto uses.
        int arraySize = getCharCount(bytes, index, count);
        char[] chars = new char[arraySize];
        decodeInto(bytes, index, count, chars, 0);
        return StringUtils.newString(chars);
    }

    private int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new Utf16Decoder(bigEndian, getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public byte[] getPreamble() {
        // FE FF is the big-endian mark and FF FE the little-endian one.
        if (writeBom) {
            if (bigEndian) {
                return new byte[]{(byte) 254, (byte) 255};
            }
            return new byte[]{(byte) 255, (byte) 254};
        }
        return new byte[0];
    }

    private static class EncoderWrapper extends DelegatingEncoder {
        private EncoderWrapper(boolean bigEndian, EncoderFallback fallback) {
            super(new Utf16Encoder(bigEndian, fallback));
        }
    }
}
