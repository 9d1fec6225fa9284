/*
 * Writes each code point as four bytes, in the byte order chosen by bigEndian. A surrogate pair is
 * merged into one code point before writing. Counting walks the input and charges four bytes per
 * code point, so a pair and a lone surrogate cost the same.
 */
package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.ported.dotnet.framework.system.text.Encoding2;

/**
 * A {@link UnicodeEncoderBase} subclass that encodes characters
 * to UTF-32 sequences.
 */
public class Utf32Encoder extends UnicodeEncoderBase {
    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, Encoding2 stream) {
        super(stream);
        this.bigEndian = bigEndian;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        return (charCount + 1) << 2;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        int bytes = 0;

        for (int i = charIndex, end = charIndex + charCount; i < end; ++i) {
            // A high surrogate followed by a low surrogate is skipped as one unit, so the pair
            // adds 4 bytes rather than 8, while a lone surrogate still adds 4.
            if (CharHelper.isSurrogate(chars[i]) && i + 1 < chars.length &&
                    CharHelper.isHighSurrogate(chars[i]) &&
                    CharHelper.isLowSurrogate(chars[i + 1]))
                ++i;
            bytes += 4;
        }

        return bytes;
    }

    @Override
    protected void writeSurrogatePair(EncoderState state, char high, char low) {
        // Character.toCodePoint merges the pair, so D83D DE00 gives 0x1F600.
        writeCodeUnit(state, Character.toCodePoint(high, low));
    }

    @Override
    protected void writeCodeUnit(EncoderState state, int codeUnit) {
        if (bigEndian) {
            // Each byte cast keeps only the low 8 bits of its shift, so the bytes come out most
            // significant first.
            state.writeByte((byte) (codeUnit >> 24));
            state.writeByte((byte) (codeUnit >> 16));
            state.writeByte((byte) (codeUnit >> 8));
            state.writeByte((byte) codeUnit);
        } else {
            state.writeByte((byte) codeUnit);
            state.writeByte((byte) (codeUnit >> 8));
            state.writeByte((byte) (codeUnit >> 16));
            state.writeByte((byte) (codeUnit >> 24));
        }
    }
}
