/*
 * Encodes characters as UTF-16 code units in either byte order and decodes them back. Each call
 * hands the byte-level work to a UnicodeEncoder or UnicodeDecoder built fresh from the current
 * byte order and fallbacks, so no decoding state carries from one call to the next. The public
 * methods check arrays, indexes and counts before delegating. Byte counts are always two per
 * character, which lets encoding size its output before any work starts. createEncoder and
 * createDecoder instead wrap one coder in an adapter for piecewise conversion, and getPreamble
 * supplies the optional byte order mark.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Text.DecoderExceptionFallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.charset.EncodingBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.DecoderAdapterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.UnicodeDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.EncoderAdapterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.UnicodeEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Attribute2;

@Attribute2
public class UnicodeEncoding extends EncodingBase {

    /**
     * 1200 is chosen for little-endian and 1201 for big-endian when calling the base constructor,
     * but syncRoot is set to 1200 in both cases.
     */
    static final int codePage = 1200;
    static final int bigEndianCodePage = 1201;

    private boolean bigEndian;
    private boolean writeBom;

    /**
     * Delegates with little-endian order and a byte order mark; the two assignments after it set
     * the same values again.
     */
    public UnicodeEncoding() {
        this(false, true);
        bigEndian = false;
        writeBom = true;
    }

    public UnicodeEncoding(boolean bigEndian, boolean writeBom) {
        this(bigEndian, writeBom, false);
    }

    /**
     * With throwOnInvalidBytes the decoder fallback throws on bad input; otherwise bad input is
     * replaced with U+FFFD. Only the decoder fallback is chosen here, since the encoder argument
     * is null, and the name fields take one of two fixed sets of values by byte order.
     */
    public UnicodeEncoding(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidBytes) {
        super(bigEndian ? bigEndianCodePage : codePage);
        if (throwOnInvalidBytes) {
            setFallbacks(null, new DecoderExceptionFallback());
        } else {
            setFallbacks(null, new ColorSpaceBlock("\uFFFD"));
        }
        this.bigEndian = bigEndian;
        this.writeBom = byteOrderMark;
        if (bigEndian) {
            CHARSET_NAME = "unicodeFFFE";
            imageData = "Unicode (Big-Endian)";
            RenderContext2 = "unicodeFFFE";
            browserDisplay = false;
            compression = "unicodeFFFE";
        } else {
            CHARSET_NAME = "utf-16";
            imageData = "Unicode";
            RenderContext2 = "utf-16";
            browserDisplay = true;
            compression = "utf-16";
        }
        syncRoot = codePage;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        // charIndex may equal chars.length, so an empty range at the end is accepted: 5 chars with
        // index 5 and count 0 give 0.
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
        }
        if (charCount < 0 || charCount > (chars.length - charIndex)) {
            throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
        }

        return charCountToByteCount(charCount);
    }

    @Override
    public int getByteCount(String str) {
        if (str == null) {
            throw new ArgumentNullException("s");
        }

        return charCountToByteCount(str.length());
    }

    /**
     * Every UTF-16 code unit, each half of a surrogate pair included, takes two bytes, so 3 chars
     * give 6 bytes.
     */
    private int charCountToByteCount(int charCount) {
        return charCount * 2;
    }

    @Override
    public int getMaxByteCount(int characterCount) {
        if (characterCount < 0) {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }
        // Adds one character of slack before doubling: 5 characters give (5 + 1) << 1 = 12 bytes.
        return ((int) (characterCount + 1L)) << 1;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        }

        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
        }

        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
        }

        // Offers all space from byteIndex to the array end; encodeChars rejects the call if 2 *
        // charCount bytes do not fit there.
        int byteCount = bytes.length - byteIndex;

        // A zero-length target is swapped for a one-byte array; byteCount is already 0, so
        // encodeChars only succeeds when charCount is also 0, returning 0.
        if (bytes.length == 0) {
            bytes = new byte[1];
        }

        return encodeChars(chars, charIndex, charCount, bytes, byteIndex, byteCount);
    }

    @Override
    public int getBytes(String str, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (str == null) {
            throw new ArgumentNullException("s");
        }
        return getBytes(StringUtils.toCharArray(str), charIndex, charCount, bytes, byteIndex);
    }

    private int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteSpace) {
        int byteCount = charCountToByteCount(charCount);
        // The size is checked before the encoder is called, so a short buffer throws before
        // anything is encoded.
        if (byteSpace < byteCount) {
            throw new ArgumentException(getResourceString("Arg_InsufficientSpace"));
        }

        new UnicodeEncoder(bigEndian, getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
        // Returns the size computed up front, not a count reported by the encoder.
        return byteCount;
    }

    @Override
    public ByteArrayBlock createEncoder() {
        // Unlike the one-shot methods, which build a new coder per call, the adapter holds a
        // single coder that the caller keeps across calls.
        return new UnicodeEncoderAdapter(bigEndian, getEncoderFallback());
    }

    @Override
    public Decoder createDecoder() {
        return new UnicodeDecoderAdapter(bigEndian, getDecoderFallback());
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
        }
        // Counts through a fresh decoder carrying the current byte order and decoder fallback.
        return new UnicodeDecoder(bigEndian, getDecoderFallback()).getCharCount(bytes, index, count);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }

        // Half the bytes rounded up, plus one: 5 bytes give 2 + 1 + 1 = 4 characters.
        return (int) ((byteCount >> 1) + (byteCount & 1) + 1L);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // No argument checks happen here; decodeBytes passes everything straight to a new
        // UnicodeDecoder.
        return decodeBytes(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public String getString(byte[] bytes, int index, int count) {
        // Zero count returns the empty string before getCharCount runs, so the array and index go
        // unchecked in that case.
        if (count == 0) {
            return StringUtils.EMPTY;
        }
        // Counting first sizes the array exactly; both passes use separate decoders with the same
        // byte order and fallback, and output starts at index 0.
        int bufferSize = getCharCount(bytes, index, count);
        char[] chars = new char[bufferSize];
        decodeBytes(bytes, index, count, chars, 0);
        return StringUtils.fromChars(chars);
    }

    private int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new UnicodeDecoder(bigEndian, getDecoderFallback())
                .getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public byte[] getPreamble() {
        // The byte order mark U+FEFF in the chosen order: FE FF for big-endian, FF FE for
        // little-endian; with writeBom false an empty array is returned.
        if (writeBom) {
            if (bigEndian) {
                return new byte[]{(byte) 0xFE, (byte) 0xFF};
            }

            return new byte[]{(byte) 0xFF, (byte) 0xFE};
        }

        return new byte[0];
    }

    private static class UnicodeEncoderAdapter extends EncoderAdapterBase {
        private UnicodeEncoderAdapter(boolean bigEndian, EntityData entityData) {
            super(new UnicodeEncoder(bigEndian, entityData));
        }
    }

    private static final class UnicodeDecoderAdapter extends DecoderAdapterBase {
        public UnicodeDecoderAdapter(boolean bigEndian, DecoderFallback decoderFallback) {
            super(new UnicodeDecoder(bigEndian, decoderFallback));
        }
    }
}
