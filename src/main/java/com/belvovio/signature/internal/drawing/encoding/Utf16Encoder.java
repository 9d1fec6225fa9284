/*
 * Writes each UTF-16 code unit as two bytes, high byte first when bigEndian is set and low byte
 * first otherwise. Both halves of a surrogate pair go through writeCodeUnit unchanged, so no pair
 * is merged.
 */
package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.ported.dotnet.framework.system.text.Encoding2;

/**
 * A {@link UnicodeEncoderBase} subclass that encodes characters
 * to UTF-16 sequences.
 */
public class Utf16Encoder extends UnicodeEncoderBase {
    private boolean bigEndian;

    public Utf16Encoder(boolean bigEndian, Encoding2 stream) {
        super(stream);
        this.bigEndian = bigEndian;
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // Adds one char of headroom, so 3 chars give (3+1)<<1 = 8 bytes.
        return (charCount + 1) << 1;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counts two bytes per char whatever the chars or flush are, so 5 chars count as 10 bytes.
        return charCount * 2;
    }

    @Override
    protected void writeSurrogatePair(EncoderState state, char high, char low) {
        writeCodeUnit(state, high);
        writeCodeUnit(state, low);
    }

    @Override
    protected void writeCodeUnit(EncoderState state, int codeUnit) {
        if (bigEndian) {
            state.writeByte((byte) (codeUnit >> 8));
            state.writeByte((byte) (codeUnit & 0xFF));
        } else {
            state.writeByte((byte) (codeUnit & 0xFF));
            state.writeByte((byte) (codeUnit >> 8));
        }
    }
}
