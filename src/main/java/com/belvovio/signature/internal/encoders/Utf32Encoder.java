/*
 * Writes each code point as one four-byte unit in the chosen byte order: a surrogate pair is
 * joined into its code point first, other chars are written as their own value, and unpaired
 * surrogates go through the base fallback.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallback;

public class Utf32Encoder extends SurrogateTranscoderBase {

    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, EncoderFallback fallback) {
        super(fallback);
        this.bigEndian = bigEndian;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // The extra unit covers a high surrogate held from the previous call.
        return (charCount + 1) * 4;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        int byteCount = 0;
        int end = charIndex + charCount;
        for (int i = charIndex; i < end; ++i) {
            char c = chars[i];
            // A surrogate pair counts as a single 4-byte unit.
            if (CharConverter.isSurrogate(c)) {
                if (i + 1 < chars.length && CharConverter.isHighSurrogate(c) && CharConverter.isLowSurrogate(chars[i + 1])) {
                    ++i;
                }
            }
            // Each char, or each pair joined above, adds 4; a lone surrogate also counts 4 here.
            byteCount += 4;
        }
        return byteCount;
    }

    @Override
    protected void encodeCodeUnit(ConversionContext context, int value) {
        if (bigEndian) {
            context.writeByte((byte) (value >> 24));
            context.writeByte((byte) (value >> 16));
            context.writeByte((byte) (value >> 8));
            context.writeByte((byte) value);
        } else {
            context.writeByte((byte) value);
            context.writeByte((byte) (value >> 8));
            context.writeByte((byte) (value >> 16));
            context.writeByte((byte) (value >> 24));
        }
    }

    @Override
    protected void encodePair(ConversionContext context, char high, char low) {
        // High 0xD83D and low 0xDE00 give 0x1F600, which big-endian writes as 00 01 F6 00.
        int codePoint = Character.toCodePoint(high, low);
        encodeCodeUnit(context, codePoint);
    }
}
