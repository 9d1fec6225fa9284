/*
 * Encodes and decodes UTF-8. Each counting and conversion call builds a fresh Utf8Encoder or
 * Utf8Decoder from the instance's current fallbacks, so no state carries over between calls. The
 * constructor fixes the code page, the byte-order-mark flag and whether invalid input throws or is
 * replaced. getEncoder and getDecoder wrap the same classes for callers that want a reusable
 * object, and equals compares code page, mark flag and both fallbacks.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.decoders.DelegatingDecoder;
import com.belvovio.signature.internal.vendor.lib.core.system.decoders.Utf8Decoder;
import com.belvovio.signature.internal.drawing.encoding.DelegatingEncoder;
import com.belvovio.signature.internal.drawing.encoding.Utf8Encoder;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.ArgumentOutOfRangeException;

@Metadata
public class GlyphRun extends AsciiEncoding {
    /**
     * When true getPreamble returns the three-byte UTF-8 mark; the flag also takes part in equals.
     */
    private boolean allowBom;

    /**
     * Defaults to no mark and replacement fallbacks.
     */
    public GlyphRun() {
        this(false, false);
    }

    public GlyphRun(boolean encoderShouldEmitUTF8Identifier) {
        this(encoderShouldEmitUTF8Identifier, false);
    }

    public GlyphRun(boolean encoderShouldEmitUTF8Identifier, boolean throwOnInvalidBytes) {
        super(65001);
        this.allowBom = encoderShouldEmitUTF8Identifier;
        // Both fallbacks switch together: exception fallbacks make invalid input throw, while
        // replacement fallbacks substitute for it.
        if (throwOnInvalidBytes) {
            setFallbacks(EncoderFallback.getExceptionFallback(), DecoderFallback.getExceptionFallback());
        } else {
            setFallbacks(EncoderFallback.getReplacementFallback(), DecoderFallback.getReplacementFallback());
        }
        String webName = "utf-8";
        this.headerName = webName;
        this.bodyName = webName;
        this.webName = webName;
        this.encodingName = "Unicode (UTF-8)";
        this.isBrowserSave = true;
        this.isBrowserDisplay = true;
        this.isMailNewsDisplay = true;
        this.isMailNewsSave = true;
        this.windowsCodePage = 1200;
    }

    @Override
    public int getByteCount(char[] arr, int index, int count) {
        // Counting runs the encoder over the chars, since the UTF-8 length depends on each char's
        // value rather than on the char count alone.
        return new Utf8Encoder(getEncoderFallback()).getByteCount(arr, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Utf8Encoder(getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] arr, int index, int count) {
        return new Utf8Decoder(getDecoderFallback()).getCharCount(arr, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new Utf8Decoder(getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public Encoder getEncoder() {
        return new EncoderWrapper(getEncoderFallback());
    }

    @Override
    public Decoder getDecoder() {
        return new DecoderWrapper(getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int i) {
        if (i < 0) {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }
        // Allows three bytes per char plus one spare char's worth: 4 chars give (4 + 1) * 3 = 15.
        return (i + 1) * 3;
    }

    @Override
    public int getMaxCharCount(int i) {
        if (i < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }
        // At most one char per byte plus one spare: 10 bytes give 11.
        return (i + 1);
    }

    @Override
    public byte[] getPreamble() {
        // EF BB BF is the UTF-8 byte order mark.
        return allowBom ? new byte[]{-17, -69, -65} : new byte[0];
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a GlyphRun, null included, becomes null here and compares unequal.
        GlyphRun utf8Encoding = obj instanceof GlyphRun ? (GlyphRun) obj : null;
        return utf8Encoding != null && codePage == utf8Encoding.codePage && allowBom == utf8Encoding.allowBom
                && getDecoderFallback().equals(utf8Encoding.getDecoderFallback()) && getEncoderFallback().equals(utf8Encoding.getEncoderFallback());
    }

    @Override
    public int hashCode() {
        // Uses the base hash, so allowBom and the fallbacks do not enter it.
        return super.hashCode();
    }

    @Metadata
    private static class DecoderWrapper extends DelegatingDecoder {
        protected DecoderWrapper(DecoderFallback fallback) {
            super(new Utf8Decoder(fallback));
        }
    }

    @Metadata
    private static class EncoderWrapper extends DelegatingEncoder {
        private EncoderWrapper(EncoderFallback fallback) {
            super(new Utf8Encoder(fallback));
        }
    }
}
