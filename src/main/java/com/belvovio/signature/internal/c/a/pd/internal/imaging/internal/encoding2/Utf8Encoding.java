/*
 * Encodes and decodes UTF-8, handing each conversion to a Utf8Encoder or Utf8ByteDecoder created
 * per call with the current fallbacks, while createEncoder and createDecoder wrap a single coder
 * in an adapter for piecewise use. The constructors choose between exception fallbacks and the
 * standard replacing fallbacks for both directions, and decide whether getPreamble returns the
 * three-byte mark. Size limits are fixed formulas, and equality covers code page, mark flag and
 * both fallbacks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.DecoderAdapterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.Utf8ByteDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.EncoderAdapterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.Utf8Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Attribute2;

@Attribute2
public class Utf8Encoding extends ImageLayerBlock {

    static final int codePage = 65001;
    private boolean writeBom;

    /**
     * Defaults to no byte order mark, with invalid input replaced rather than thrown.
     */
    public Utf8Encoding() {
        this(false, false);
    }

    public Utf8Encoding(boolean writeBom) {
        this(writeBom, false);
    }

    public Utf8Encoding(boolean writeBom, boolean throwOnInvalidBytes) {
        super(codePage);
        this.writeBom = writeBom;

        // Both directions switch together; setFallbacks takes the encoder fallback first and the
        // decoder fallback second.
        if (throwOnInvalidBytes) {
            setFallbacks(EntityData.getExceptionFallback(), DecoderFallback.getExceptionFallback());
        } else {
            setFallbacks(EntityData.getStandardSafeFallback(), DecoderFallback.getStandardSafeFallback());
        }

        RenderContext2 = "utf-8";
        CHARSET_NAME = "utf-8";
        compression = "utf-8";
        imageData = "Unicode (UTF-8)";
        browserDisplay = true;
        browserSave = true;
        renderContext = true;
        imageResources = true;
        syncRoot = 1200;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return new Utf8Encoder(getEncoderFallback()).getByteCount(chars, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Utf8Encoder(getEncoderFallback())
                .getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new Utf8ByteDecoder(getDecoderFallback()).getCharCount(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new Utf8ByteDecoder(getDecoderFallback())
                .getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public ByteArrayBlock createEncoder() {
        return new Utf8EncoderAdapter(getEncoderFallback());
    }

    @Override
    public Decoder createDecoder() {
        return new Utf8DecoderAdapter(getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int characterCount) {
        if (characterCount < 0) {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }
        // Three bytes per character with one extra character of slack: 2 characters give 9 bytes.
        return (characterCount + 1) * 3;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }
        // At most one character per byte plus one: 4 bytes give 5.
        return byteCount + 1;
    }


    @Override
    public byte[] getPreamble() {
        if (writeBom) {
            // EF BB BF is U+FEFF encoded in UTF-8.
            return new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        }

        return new byte[0];
    }

    @Override
    public boolean equals(Object value) {
        Utf8Encoding that = value instanceof Utf8Encoding ? (Utf8Encoding) value : null;
        // Two instances are equal only when code page, writeBom and both fallbacks all match.
        return (that != null)
                && (codePageId == that.codePageId)
                && (writeBom == that.writeBom)
                && getDecoderFallback().equals(that.getDecoderFallback())
                && getEncoderFallback().equals(that.getEncoderFallback());
    }

    @Override
    public int hashCode() {
        // writeBom and the fallbacks are not mixed in here, so instances that differ only in them
        // can share a hash code.
        return super.hashCode();
    }

    @Attribute2
    private static class Utf8DecoderAdapter extends DecoderAdapterBase {
        protected Utf8DecoderAdapter(DecoderFallback decoderFallback) {
            super(new Utf8ByteDecoder(decoderFallback));
        }
    }

    @Attribute2
    private static class Utf8EncoderAdapter extends EncoderAdapterBase {
        private Utf8EncoderAdapter(EntityData entityData) {
            super(new Utf8Encoder(entityData));
        }
    }
}
