package com.belvovio.signature.internal.vendor.lib.core.system.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.decoders.DelegatingDecoder;
import com.belvovio.signature.internal.vendor.lib.core.system.decoders.Utf7Decoder;
import com.belvovio.signature.internal.drawing.encoding.Base64Encoder;
import com.belvovio.signature.internal.drawing.encoding.DelegatingEncoder;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentOutOfRangeException;

@Metadata
public class PreviewContext extends AsciiEncoding {
    private boolean allowBom;

    public PreviewContext() {
        this(false);
    }

    public PreviewContext(boolean allowBom) {
        super(65000);
        this.allowBom = allowBom;
        this.bodyName = "utf-7";
        this.encodingName = "Unicode (UTF-7)";
        this.headerName = "utf-7";
        this.isMailNewsDisplay = true;
        this.isMailNewsSave = true;
        this.webName = "utf-7";
        this.windowsCodePage = 1200;
        this.setDecoderFallback(new Utf7DecoderFallback());
    }

    @Override
    public int getByteCount(char[] arr, int index, int count) {
        return new Base64Encoder(allowBom, getEncoderFallback()).getByteCount(arr, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Base64Encoder(allowBom, getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] arr, int index, int count) {
        return new Utf7Decoder(getDecoderFallback()).getCharCount(arr, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new Utf7Decoder(getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public Encoder getEncoder() {
        return new EncoderWrapper(allowBom, getEncoderFallback());
    }

    @Override
    public Decoder getDecoder() {
        return new Utf7DecoderWrapper(getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int i) {
        if (i < 0) {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }
        return i * 3 + 2;
    }

    @Override
    public int getMaxCharCount(int i) {
        if (i < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }
        return i == 0 ? 1 : i;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        return this.allowBom ? -hashCode : hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        PreviewContext utf7Encoding = obj instanceof PreviewContext ? (PreviewContext) obj : null;
        return utf7Encoding != null && this.allowBom == utf7Encoding.allowBom && getEncoderFallback().equals(utf7Encoding.getEncoderFallback())
                && getDecoderFallback().equals(utf7Encoding.getDecoderFallback());
    }

    @Metadata
    private static class Utf7DecoderWrapper extends DelegatingDecoder {
        private Utf7DecoderWrapper(DecoderFallback utf7DecoderFallback) {
            super(new Utf7Decoder(utf7DecoderFallback));
        }
    }

    @Metadata
    private static class EncoderWrapper extends DelegatingEncoder {
        private EncoderWrapper(boolean allowBom, EncoderFallback fallback) {
            super(new Base64Encoder(allowBom, fallback));
        }
    }

    private static class Utf7FallbackBuffer extends DecoderFallbackBuffer {
        private char fallbackChar;
        private int remaining;
        private int index;

        private Utf7FallbackBuffer() {
            this.fallbackChar = '\u0000';
            this.remaining = -1;
        }

        @Override
        public void reset() {
            this.remaining = -1;
        }

        @Override
        public int getRemaining() {
            return this.remaining > 0 ? this.remaining : 0;
        }

        @Override
        public boolean fallback(byte[] unknownBuffer, int index) {
            if (unknownBuffer == null) {
                throw new ArgumentNullException("bytesUnknown");
            }
            if (index < 0 || unknownBuffer.length < index) {
                throw new ArgumentOutOfRangeException("index");
            }
            if (this.remaining >= 0) {
                throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
            }
            if (unknownBuffer.length != 1) {
                throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
            }
            this.fallbackChar = (char) (unknownBuffer[0] & 255);
            if (this.fallbackChar == '\u0000') {
                return false;
            }
            this.index = this.remaining = 1;
            return true;
        }

        @Override
        public char getNextChar() {
            int remaining = this.remaining;
            this.remaining = remaining - 1;
            if (remaining > 0) {
                char result = this.fallbackChar;
                return result;
            }
            return '\u0000';
        }
    }

    private static class Utf7DecoderFallback extends DecoderFallback {
        @Override
        public int getMaxCharCount() {
            return 1;
        }

        @Override
        public DecoderFallbackBuffer createFallbackBuffer() {
            return new Utf7FallbackBuffer();
        }

        @Override
        public boolean equals(Object value) {
            // Instances hold no state, so any two of them behave the same.
            return value instanceof Utf7DecoderFallback;
        }

        @Override
        public int hashCode() {
            return Utf7DecoderFallback.class.hashCode();
        }
    }
}
