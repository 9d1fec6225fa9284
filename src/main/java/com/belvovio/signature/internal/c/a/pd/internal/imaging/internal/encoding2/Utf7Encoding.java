/*
 * Encodes and decodes UTF-7, handing each conversion to a Utf7Encoder or Utf7ByteDecoder created
 * per call with the allowOptionals flag and the current fallbacks. The constructor installs a
 * private decoder fallback whose buffer turns a single undecodable byte into the character of the
 * same value, so such bytes pass through instead of failing. That buffer follows a small state
 * cycle: idle, one pending character, a terminating '\0', then idle again. equals and hashCode
 * both depend on allowOptionals, and the adapters from createEncoder and createDecoder keep one
 * coder for piecewise conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.DecoderAdapterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.Utf7ByteDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.EncoderAdapterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.Utf7Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Attribute2;

/**
 * Represents a UTF-7 encoding of characters.
 */
@Attribute2
public class Utf7Encoding extends ImageLayerBlock {

    static final int codePage = 65000;
    private boolean allowOptionals;

    /**
     * Initializes a new instance with {@code allowOptionals} set to false.
     */
    public Utf7Encoding() {
        this(false);
    }

    public Utf7Encoding(boolean optionals) {
        super(codePage);
        allowOptionals = optionals;
        CHARSET_NAME = "utf-7";
        imageData = "Unicode (UTF-7)";
        RenderContext2 = "utf-7";
        renderContext = true;
        imageResources = true;
        compression = "utf-7";
        syncRoot = 1200;
        // Replaces any decoder fallback set by the base class; this is what routes undecodable
        // bytes into Utf7DecoderFallbackBuffer.
        setDecoderFallback(new Utf7Decoder());

    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return new Utf7Encoder(allowOptionals, getEncoderFallback()).getByteCount(chars, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Utf7Encoder(allowOptionals, getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new Utf7ByteDecoder(getDecoderFallback()).getCharCount(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new Utf7ByteDecoder(getDecoderFallback())
                .getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public ByteArrayBlock createEncoder() {
        return new Utf7EncoderAdapter(allowOptionals, getEncoderFallback());
    }

    @Override
    public Decoder createDecoder() {
        return new Utf7DecoderAdapter(getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int characterCount) {
        if (characterCount < 0) {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }
        // Three bytes per character plus two: 4 characters give 14 bytes.
        return characterCount * 3 + 2;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }
        // At most one character per byte, but zero bytes still report 1: 0 gives 1 and 6 gives 6.
        return (byteCount == 0) ? 1 : byteCount;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Negating the base hash when allowOptionals is set keeps hashCode in step with equals,
        // which also compares that flag.
        return allowOptionals ? -hashCode : hashCode;
    }

    @Override
    public boolean equals(Object value) {
        Utf7Encoding that = value instanceof Utf7Encoding ? (Utf7Encoding) value : null;
        // The code page is not compared; equality needs the same flag and equal encoder and
        // decoder fallbacks.
        return (that != null)
                && (allowOptionals == that.allowOptionals)
                && getEncoderFallback().equals(that.getEncoderFallback())
                && getDecoderFallback().equals(that.getDecoderFallback());
    }

    private static class Utf7Decoder extends DecoderFallback {
        @Override
        public int getMaxCharCount() {
            // Matches the buffer, which yields at most one character per fallback.
            return 1;
        }

        @Override
        public Entity2 createFallbackBuffer() {
            return new Utf7DecoderFallbackBuffer();
        }

        @Override
        public boolean equals(Object value) {
            // Instances hold no state, so any two of them behave the same.
            return value instanceof Utf7Decoder;
        }

        @Override
        public int hashCode() {
            // Every instance returns the same value, in step with equals treating all instances as
            // equal.
            return Utf7Decoder.class.hashCode();
        }
    }

    private static class Utf7DecoderFallbackBuffer extends Entity2 {
        private char lastChar = '\0';
        /**
         * -1 means idle; fallback sets it to 1 and each getNextChar lowers it by one.
         */
        private int remaining = -1;
        private int charCount;

        @Override
        public void reset() {
            remaining = -1;
        }

        @Override
        public int getRemaining() {
            // Idle and over-read states are negative and are reported as 0.
            return (remaining > 0) ? remaining : 0;
        }

        @Override
        public boolean fallback(byte[] bytesUnknown, int index) {
            if (bytesUnknown == null) {
                throw new ArgumentNullException("bytesUnknown");
            }
            if (index < 0 || bytesUnknown.length < index) {
                throw new ArgumentOutOfRangeException("index");
            }
            // A new fallback is refused while remaining is 0 or more, that is until both the
            // pending character and the terminating '\0' have been read or reset is called.
            if (remaining >= 0) {
                throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
            }

            if (bytesUnknown.length != 1) {
                throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
            }

            // Masking with 0xFF zero-extends the signed byte, so 0xE9 becomes U+00E9 rather than a
            // negative value.
            lastChar = (char) (bytesUnknown[0] & 0xFF);

            // A zero byte gives no replacement and leaves the buffer idle at -1.
            if (lastChar == 0) {
                return false;
            }

            remaining = charCount = 1;
            return true;
        }

        @Override
        public char getNextChar() {
            // After a fallback the first call returns lastChar (1 to 0) and the second returns
            // '\0' (0 to -1), which frees the buffer for the next fallback.
            return remaining-- > 0 ? lastChar : '\0';
        }

        @Override
        public boolean movePrevious() {
            // After one read remaining is 0; this raises it to 1 and returns true since 1 does not
            // exceed charCount. When idle at -1 nothing changes and it returns false.
            if (remaining >= 0) {
                remaining++;
            }
            return 0 <= remaining && remaining <= charCount;
        }
    }

    @Attribute2
    private static class Utf7EncoderAdapter extends EncoderAdapterBase {
        private Utf7EncoderAdapter(boolean allowOptionals, EntityData entityData) {
            super(new Utf7Encoder(allowOptionals, entityData));
        }
    }

    @Attribute2
    private static class Utf7DecoderAdapter extends DecoderAdapterBase {
        private Utf7DecoderAdapter(DecoderFallback decoderFallback) {
            super(new Utf7ByteDecoder(decoderFallback));
        }
    }
}
