/*
 * Encodes chars to UTF-8 by value range: one byte below 0x80, two below 0x800, and three for any
 * other non-surrogate. A surrogate pair handed to writeSurrogatePair is written as four bytes from
 * its merged code point. Lone surrogates go to writeFallback when encoding. When counting, they go
 * to the fallback buffer, and its replacement chars are measured by the same ranges. getByteCount
 * walks its own CharSegment cursor rather than an EncoderState, so counting writes no bytes.
 */
package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.ported.dotnet.framework.system.text.Encoding2;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link UnicodeEncoderBase} subclass that encodes characters
 * to UTF-8 sequences.
 */
public class Utf8Encoder extends UnicodeEncoderBase {

    public Utf8Encoder(Encoding2 stream) {
        super(stream);
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        // Allows three bytes per char plus one char of headroom; a surrogate pair needs 4 bytes,
        // which is under the 6 allowed for its two chars.
        return (charCount + 1) * 3;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        int byteCount = 0;
        CharSegment state = new CharSegment(chars, charIndex, charCount, flush);

        // countChar may move start forward again when it consumes the low half of a pair.
        while (state.start < state.end)
            byteCount += countChar(state, state.chars[state.start++]);

        return byteCount;
    }

    private int countChar(CharSegment state, char c) {
        // The range checks build on each other and must stay in this order: isTwoByte alone is
        // also true for ASCII, and isThreeByte is true for any non-surrogate.
        if (isOneByte(c))
            return 1;

        if (isTwoByte(c))
            return 2;

        if (isThreeByte(c))
            return 3;

        // Check for surrogates.
        if (state.start < state.end && CharHelper.isSurrogatePair(c, state.chars[state.start])) {
            // Consumes the low surrogate so the loop does not count it a second time.
            ++state.start;
            return 4;
        } else {
            // Any other surrogate costs whatever the fallback buffer yields, with each replacement
            // char counted by range; nothing is counted if the fallback declines.
            List<Character> collectedChars = collectSurrogate(c, state.start);
            int byteCount = 0;
            for (Character item: collectedChars) {
                if (isOneByte(item))
                    byteCount += 1;
                else if (isTwoByte(item))
                    byteCount += 2;
                else if (isThreeByte(item))
                    byteCount += 3;
                else
                    byteCount += 4;
            }
            return byteCount;
        }
    }

    private List<Character> collectSurrogate(char c, int startIndex) {
        List<Character> suroggateCollection = new ArrayList<Character>();
        if (decoder.fallback(c, startIndex)) {
            while (decoder.getRemaining() > 0)
                suroggateCollection.add(decoder.getNextChar());
            // Resets after draining, so the buffer is ready for the next fallback.
            decoder.reset();
        }
        return suroggateCollection;
    }

    @Override
    protected void encodeChar(EncoderState state) {
        char c = state.chars[state.charIndex++];
        if (isOneByte(c))
            writeOneByte(state, c);
        else if (isTwoByte(c))
            writeTwoBytes(state, c);
        else if (isThreeByte(c))
            writeThreeBytes(state, c);
        else
            writeUnpaired(state, c);
    }

    private boolean isOneByte(char c) {
        return c < 0x80;
    }

    private boolean isTwoByte(char c) {
        return c < 0x800;
    }

    private boolean isThreeByte(char c) {
        return !CharHelper.isSurrogate(c);
    }

    private void writeOneByte(EncoderState state, char c) {
        state.writeByte((byte) c);
    }

    private void writeTwoBytes(EncoderState state, char c) {
        // U+00E9 gives 0xC0|0x03 = 0xC3 and 0x80|0x29 = 0xA9.
        state.writeByte((byte) (0xC0 | (c >> 6)));
        state.writeByte((byte) (0x80 | (c & 0x3F)));
    }

    private void writeThreeBytes(EncoderState state, char c) {
        // U+20AC gives E2 82 AC.
        state.writeByte((byte) (0xE0 | (c >> 12)));
        state.writeByte((byte) (0x80 | ((c >> 6) & 0x3F)));
        state.writeByte((byte) (0x80 | (c & 0x3F)));
    }

    private void writeUnpaired(EncoderState state, char c) {
        writeFallback(state, c);
    }

    @Override
    protected void writeCodeUnit(EncoderState state, int codeUnit) {
        // Narrows to char and then applies the same range checks as encodeChar.
        char c = (char) codeUnit;
        if (isOneByte(c))
            writeOneByte(state, c);
        else if (isTwoByte(c))
            writeTwoBytes(state, c);
        else if (isThreeByte(c))
            writeThreeBytes(state, c);
        else
            writeUnpaired(state, c);
    }

    @Override
    protected void writeSurrogatePair(EncoderState state, char high, char low) {
        int codePoint = Character.toCodePoint(high, low);
        // U+1F600 gives F0 9F 98 80.
        state.writeByte((byte) (0xF0 | codePoint >> 18));
        state.writeByte((byte) (0x80 | ((codePoint >> 12) & 0x3F)));
        state.writeByte((byte) (0x80 | ((codePoint >> 6) & 0x3F)));
        state.writeByte((byte) (0x80 | (codePoint & 0x3F)));
    }

    /**
     * A read cursor for counting, with the same bounds an EncoderState keeps but no output array.
     */
    private static class CharSegment {
        /**
         * The characters being serialized.
         */
        public char chars[];

        /**
         * The next character to serialize (initialized to charIndex).
         */
        public int start;

        /**
         * One-past-the-last-character to serialize (precomputes charIndex + charCount).
         */
        public int end;

        /**
         * Indicates whether or not the encoder is being flushed.
         */
        public boolean flush;

        public CharSegment(char[] chars, int start, int count, boolean flush) {
            this.chars = chars;
            this.start = start;
            this.end = start + count;
            this.flush = flush;
        }
    }
}
