/*
 * UTF-16 encoding in either byte order. bigEndian picks code page 1201 or 1200, the names, the
 * byte order mark, and the byte order used by the Utf16EncoderCore and Utf16DecoderCore built for
 * each call. Byte counts are computed arithmetically at two bytes per char, while char counts and
 * decoding go through a decoder core. One-shot methods create a fresh core per call; getEncoder
 * and getDecoder return wrappers around a core for converting in pieces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.japanese.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class UnicodeEncoding extends Encoding {
    static final int UNICODE_CODE_PAGE = 1200;
    static final int UNICODE_BIG_ENDIAN_CODE_PAGE = 1201;

    private boolean bigEndian;
    private boolean emitBom;

    public UnicodeEncoding() {
        this(false, true);
        this.bigEndian = false;
        this.emitBom = true;
    }

    public UnicodeEncoding(boolean bigEndian, boolean emitBom) {
        this(bigEndian, emitBom, false);
    }

    public UnicodeEncoding(boolean bigEndian, boolean emitBom, boolean throwOnInvalid) {
        super(bigEndian ? UNICODE_BIG_ENDIAN_CODE_PAGE : UNICODE_CODE_PAGE);
        if (throwOnInvalid) {
            // Only a decoder fallback is chosen here, and null goes in the encoder slot. With
            // throwOnInvalid a DecoderExceptionFallback is used; otherwise bad input decodes to
            // U+FFFD.
            setFallbacks(null, new DecoderExceptionFallback());
        }
        else {
            setFallbacks(null, new ReplacementFallback("\ufffd"));
        }
        this.bigEndian = bigEndian;
        this.emitBom = emitBom;
        if (bigEndian) {
            this.webName = "unicodeFFFE";
            this.encodingName = "Unicode (Big-Endian)";
            this.bodyName = "unicodeFFFE";
            this.isBrowserDisplay = false;
            this.headerName = "unicodeFFFE";
        }
        else {
            this.webName = "utf-16";
            this.encodingName = "Unicode";
            this.bodyName = "utf-16";
            this.isBrowserDisplay = true;
            this.headerName = "utf-16";
        }
        // windowsCodePage is 1200 for both byte orders.
        this.windowsCodePage = UNICODE_CODE_PAGE;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        // index may equal chars.length, which with a count of 0 describes an empty range at the
        // end.
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2("index", getResourceString("ArgRange_Array"));
        }
        if (count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException2("count", getResourceString("ArgRange_Array"));
        }
        // No chars are inspected: every char, surrogate or not, counts as two bytes, so 3 chars
        // give 6.
        return toByteCount(count);
    }

    @Override
    public int getByteCountString(String s) {
        if (null == s) {
            throw new ArgumentNullException2("s");
        }
        return toByteCount(s.length());
    }

    private int toByteCount(int charCount) {
        return charCount * 2;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount", "Non-negative number required.");
        }
        // Computed in long before the cast; for example, 5 chars give (5+1)*2 = 12.
        return ((int)((long)(charCount + 1L) << 1));
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null) {
            throw new ArgumentNullException2("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex", "ArgRange_Array");
        }
        if (charCount < 0 || charCount > (chars.length - charIndex)) {
            throw new ArgumentOutOfRangeException2("charCount", "ArgRange_Array");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex", "ArgRange_Array");
        }

        // Space is measured on the caller's array before the swap below, so an empty array gives
        // 0. Any nonzero charCount then fails the check in encodeChars, and the one-byte
        // replacement array is used only when nothing is written.
        int byteSpace = bytes.length - byteIndex;
        if (bytes.length == 0) {
            bytes = new byte[1];
        }
        return encodeChars(chars, charIndex, charCount, bytes, byteIndex, byteSpace);
    }

    @Override
    public int getBytesString(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (s == null) {
            throw new ArgumentNullException2("s");
        }
        // Converts the string to a char array and reuses getBytes, so the same range checks apply.
        return getBytes(StringHelper.toCharArray(s), charIndex, charCount, bytes, byteIndex);
    }

    private int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteSpace) {
        // Space is checked before encoding, so nothing is written on failure; for example, 4 chars
        // need 8 bytes from byteIndex onward.
        int requiredSpace = toByteCount(charCount);
        if (byteSpace < requiredSpace) {
            throw new ArgumentException3(getResourceString("Arg_InsufficientSpace"));
        }

        final com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf16EncoderCore encoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf16EncoderCore(bigEndian, getEncoderFallback());
        encoder.getBytes(chars, charIndex, charCount, bytes, byteIndex);
        // The reported count is the arithmetic size, not a value returned by the encoder core.
        return requiredSpace;
    }

    @Override
    public Encoder getEncoder() {
        return new UnicodeEncoder(this.bigEndian, getEncoderFallback());
    }

    @Override
    public Decoder getDecoder() {
        return new UnicodeDecoder(this.bigEndian, getDecoderFallback());
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index", getResourceString("ArgRange_Array"));
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException2("count", getResourceString("ArgRange_Array"));
        }

        final com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf16DecoderCore decoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf16DecoderCore(this.bigEndian, getDecoderFallback());
        // Unlike getByteCount, the char count comes from a decoder core rather than arithmetic.
        return decoder.getCharCount(bytes, index, count);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount", "Non-negative number required.");
        }
        // Half the bytes, plus one for an odd trailing byte, plus one more; for example, 5 bytes
        // give 2 + 1 + 1 = 4.
        long charCount = (long)(byteCount >> 1) + (long)(byteCount & 1) + 1L;
        return (int)charCount;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // Arguments go to the decoder core without the checks that getCharCount makes.
        return decodeBytes(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public String getString(byte[] bytes, int index, int count) {
        String retVal;
        // A zero count returns the empty string before any check, so bytes and index are not
        // examined.
        if (count == 0) {
            retVal = StringHelper.EMPTY;
        }
        else {
            // getCharCount validates the range and sizes the array exactly; decoding then fills it
            // from index 0.
            char[] chars = new char[getCharCount(bytes, index, count)];
            decodeBytes(bytes, index, count, chars, 0);
            retVal = StringHelper.fromChars(chars);
        }
        return retVal;
    }

    private int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        final com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf16DecoderCore decoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf16DecoderCore(this.bigEndian, getDecoderFallback());
        return decoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public byte[] getPreamble() {
        // FE FF marks big-endian UTF-16 and FF FE marks little-endian; when emitBom is false, a
        // new empty array is returned.
        if (this.emitBom) {
            if (this.bigEndian) {
                return new byte[]{
                    (byte)0XFE,
                    (byte)0XFF
                };
            }
            else {
                return new byte[]
                {
                    (byte)0XFF,
                    (byte)0XFE
                };
            }
        }
        else {
            return new byte[0];
        }
    }

    /**
     * Decoder returned by getDecoder; all work goes to a Utf16DecoderCore for the given byte order
     * and fallback.
     */
    private static final class UnicodeDecoder extends com.belvovio.signature.internal.c.a.pd.internal.decoders.DecoderWrapper {
        public UnicodeDecoder(boolean bigEndian, EventNameSet fallback) {
            super(new com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf16DecoderCore(bigEndian, fallback));
        }
    }

    /**
     * Encoder returned by getEncoder, wrapping a Utf16EncoderCore for the given byte order and
     * fallback.
     */
    private static class UnicodeEncoder extends com.belvovio.signature.internal.c.a.pd.internal.encoders.EncoderWrapper {
        private UnicodeEncoder(boolean bigEndian, EncoderFallback fallback) {
            super(new com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf16EncoderCore(bigEndian, fallback));
        }
    }
}
