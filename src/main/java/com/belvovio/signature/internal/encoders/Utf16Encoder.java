/*
 * Writes each UTF-16 code unit as two bytes in the chosen byte order; a valid surrogate pair is
 * written as its two units unchanged, and unpaired surrogates go through the base fallback.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallback;

public class Utf16Encoder extends SurrogateTranscoderBase {

    private boolean bigEndian;

    public Utf16Encoder(boolean bigEndian, EncoderFallback fallback) {
        super(fallback);
        this.bigEndian = bigEndian;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // Gives (charCount + 1) * 2, leaving one extra unit for a high surrogate held from the
        // previous call.
        return (int) ((long) charCount + 1) << 1;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counts two bytes per char without looking at the chars.
        return charCount * 2;
    }

    @Override
    protected void encodeCodeUnit(ConversionContext context, int value) {
        // For 0x20AC, big-endian writes 0x20 then 0xAC, and little-endian writes the reverse.
        if (bigEndian) {
            context.writeByte((byte) (value >> 8));
            context.writeByte((byte) (value & 0xFF));
        } else {
            context.writeByte((byte) (value & 0xFF));
            context.writeByte((byte) (value >> 8));
        }
    }

    @Override
    protected void encodePair(ConversionContext context, char high, char low) {
        encodeCodeUnit(context, high);
        encodeCodeUnit(context, low);
    }
}
