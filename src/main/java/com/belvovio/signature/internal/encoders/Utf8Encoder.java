/*
 * Encodes chars to UTF-8 by value range: one byte below 0x80, two below 0x800, three for other
 * non-surrogates, and four for a surrogate pair joined into its code point. Surrogates go through
 * the base pair handling, so a high surrogate can be held across calls and unpaired ones end in
 * the fallback. getByteCount computes the same lengths without writing, walking its own InputState
 * and asking the shared fallback buffer what an unpaired surrogate would become.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallback;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateTranscoderBase {

    public Utf8Encoder(EncoderFallback fallback) {
        super(fallback);
    }

    @Override
    protected int getMaxByteCount(int charCount) {
        return (charCount + 1) * 3;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        int byteCount = 0;
        InputState state = new InputState(chars, charIndex, charCount, flush);
        while (state.index < state.end) {
            // The index is advanced before counting, so countCharBytes sees it on the char after
            // ch and can take a low surrogate by advancing it again.
            byteCount += countCharBytes(state, state.chars[state.index++]);
        }
        return byteCount;
    }

    private int countCharBytes(InputState state, char ch) {
        // 0x0000 - 0x007F: 1 byte
        if (isAscii(ch)) {
            return 1;
        }
        // 0x0080 - 0x07FF: 2 bytes
        if (isTwoByte(ch)) {
            return 2;
        }
        // Other non-surrogate chars: 3 bytes
        if (isThreeByte(ch)) {
            return 3;
        }
        // Surrogate pair: 4 bytes
        if (state.index < state.end && CharConverter.isSurrogatePair(ch, state.chars[state.index])) {
            // Consumes the following char so the pair is counted once, as 4 bytes.
            ++state.index;
            return 4;
        }
        // Unpaired surrogate: count the bytes of its fallback chars
        int byteCount = 0;
        // A lone surrogate, including a high surrogate that ends the range, counts as the UTF-8
        // length of each fallback char; a declining fallback gives 0.
        for (char fallbackChar : collectFallback(ch, state.index)) {
            if (isAscii(fallbackChar)) {
                byteCount += 1;
            } else if (isTwoByte(fallbackChar)) {
                byteCount += 2;
            } else if (isThreeByte(fallbackChar)) {
                byteCount += 3;
            } else {
                byteCount += 4;
            }
        }
        return byteCount;
    }

    private List<Character> collectFallback(char ch, int index) {
        List<Character> result = new ArrayList<Character>();
        if (fallbackBuffer.fallback(ch, index)) {
            while (fallbackBuffer.getRemaining() > 0) {
                result.add(fallbackBuffer.getNextChar());
            }
            fallbackBuffer.reset();
        }
        return result;
    }

    @Override
    protected void convert(ConversionContext context) {
        // Handles the value ranges itself instead of using the base convert, passing only
        // surrogates on to encodeUnit.
        char ch = context.chars[context.charIndex++];
        if (isAscii(ch)) {
            writeAscii(context, ch);
        } else if (isTwoByte(ch)) {
            writeTwoByte(context, ch);
        } else if (isThreeByte(ch)) {
            writeThreeByte(context, ch);
        } else {
            writeSurrogateChar(context, ch);
        }
    }

    private boolean isAscii(char ch) {
        return ch < 0x80;
    }

    /**
     * Also true for ASCII, so callers test isAscii first; likewise isThreeByte holds for every
     * non-surrogate and is tested after both.
     */
    private boolean isTwoByte(char ch) {
        return ch < 0x800;
    }

    private boolean isThreeByte(char ch) {
        return !CharConverter.isSurrogate(ch);
    }

    private void writeAscii(ConversionContext context, char ch) {
        context.writeByte((byte) ch);
    }

    private void writeTwoByte(ConversionContext context, char ch) {
        // Example: 0xE9 gives 0xC3 0xA9.
        context.writeByte((byte) (0xC0 | (ch >> 6)));
        context.writeByte((byte) (0x80 | (ch & 0x3F)));
    }

    private void writeThreeByte(ConversionContext context, char ch) {
        // Example: 0x20AC gives 0xE2 0x82 0xAC.
        context.writeByte((byte) (0xE0 | (ch >> 12)));
        context.writeByte((byte) (0x80 | ((ch >> 6) & 0x3F)));
        context.writeByte((byte) (0x80 | (ch & 0x3F)));
    }

    /**
     * Surrogates go through the base class's pair handling; unpaired ones end in the fallback.
     */
    private void writeSurrogateChar(ConversionContext context, char ch) {
        encodeUnit(context, ch);
    }

    @Override
    protected void encodeCodeUnit(ConversionContext context, int value) {
        // Fallback chars arrive here from encodeFallback and are encoded by the same range rules
        // as input chars.
        char ch = (char) value;
        if (isAscii(ch)) {
            writeAscii(context, ch);
        } else if (isTwoByte(ch)) {
            writeTwoByte(context, ch);
        } else if (isThreeByte(ch)) {
            writeThreeByte(context, ch);
        } else {
            writeSurrogateChar(context, ch);
        }
    }

    @Override
    protected void encodePair(ConversionContext context, char high, char low) {
        int codePoint = Character.toCodePoint(high, low);
        context.writeByte((byte) (0xF0 | (codePoint >> 18)));
        // & binds tighter than |, so each continuation byte is 0x80 plus six bits; 0x1F600 gives
        // 0xF0 0x9F 0x98 0x80.
        context.writeByte((byte) (0x80 | (codePoint >> 12) & 0x3F));
        context.writeByte((byte) (0x80 | (codePoint >> 6) & 0x3F));
        context.writeByte((byte) (0x80 | (codePoint & 0x3F)));
    }

    private static class InputState {
        public char[] chars;
        public int index;
        public int end;
        public boolean flush;

        public InputState(char[] chars, int index, int charCount, boolean flush) {
            this.chars = chars;
            this.index = index;
            this.end = index + charCount;
            this.flush = flush;
        }
    }
}
