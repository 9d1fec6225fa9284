/*
 * Encodes chars one at a time: convert sends surrogates to pair handling and all other chars
 * through encodeChar to encodeCodeUnit. A high surrogate that ends a non-flushing call is kept in
 * pendingHighSurrogate, and createContext prepends it to the next call's input, so a pair split
 * across two calls still encodes as a pair. Unpaired surrogates go through the shared fallback
 * buffer, whose replacement chars are encoded with encodeCodeUnit. Subclasses supply encodePair
 * and encodeCodeUnit.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallback;

/**
 * Extends TranscoderBase with surrogate-pair handling for Unicode encoders.
 */
public abstract class SurrogateTranscoderBase extends TranscoderBase {

    /**
     * '\0' means nothing is held; a surrogate is never '\0', so the sentinel cannot clash with a
     * real value.
     */
    private char pendingHighSurrogate = '\0';

    protected SurrogateTranscoderBase(EncoderFallback fallback) {
        super(fallback);
    }

    @Override
    public void reset() {
        pendingHighSurrogate = '\0';
    }

    @Override
    protected void convert(ConversionContext context) {
        char ch = context.chars[context.charIndex++];
        if (CharConverter.isSurrogate(ch)) {
            encodeUnit(context, ch);
        } else {
            encodeChar(context, ch);
        }
    }

    @Override
    protected ConversionContext createContext(char[] chars, int charIndex, int charCount,
                                               byte[] bytes, int byteIndex, boolean flush) {
        if (pendingHighSurrogate == '\0') {
            return new ConversionContext(chars, charIndex, charCount, bytes, byteIndex, flush);
        }
        // Builds a buffer one char longer with the held surrogate first; it is read here before
        // reset clears it, so it is used only once, and fallback indices from this call then count
        // within this buffer, not the caller's array.
        char[] buffer = prependPending(chars, charIndex, charCount);
        reset();
        return new ConversionContext(buffer, 0, buffer.length, bytes, byteIndex, flush);
    }

    private char[] prependPending(char[] chars, int charIndex, int charCount) {
        char[] buffer = new char[charCount + 1];
        buffer[0] = pendingHighSurrogate;
        System.arraycopy(chars, charIndex, buffer, 1, charCount);
        return buffer;
    }

    protected void encodeChar(ConversionContext context, char ch) {
        encodeCodeUnit(context, ch);
    }

    protected void encodeUnit(ConversionContext context, char high) {
        // Low surrogate without a preceding high surrogate — fallback.
        if (!Character.isHighSurrogate(high)) {
            encodeLoneLowSurrogate(context, high);
            return;
        }

        // High surrogate at end of buffer — hold it for the next call unless flushing.
        if (context.charIndex >= context.charEnd) {
            holdHighSurrogate(context, high);
            return;
        }

        char low = context.chars[context.charIndex];

        // Next char is not a low surrogate — fallback.
        if (!Character.isLowSurrogate(low)) {
            // charIndex is left on the following char, so that char is still encoded by the next
            // convert; the fallback index passed is that char's position.
            encodeLoneHighSurrogate(context, high);
            return;
        }

        // Valid surrogate pair.
        context.charIndex++;
        encodePair(context, high, low);
    }

    protected void encodeLoneLowSurrogate(ConversionContext context, char ch) {
        // convert already advanced charIndex, so charIndex - 1 is the lone low surrogate's own
        // position.
        encodeFallback(context, ch, context.charIndex - 1);
    }

    protected void holdHighSurrogate(ConversionContext context, char high) {
        if (!context.flush) {
            // Nothing is written now; the next getBytes prepends this char to its input.
            pendingHighSurrogate = high;
        } else {
            encodeFallback(context, high, context.charIndex - 1);
        }
    }

    protected void encodeLoneHighSurrogate(ConversionContext context, char high) {
        encodeFallback(context, high, context.charIndex);
    }

    protected abstract void encodePair(ConversionContext context, char high, char low);

    protected void encodeFallback(ConversionContext context, char ch, int index) {
        // If the fallback declines, nothing is written for the char; otherwise each replacement
        // char is encoded as a code unit and the buffer is reset for its next use.
        if (fallbackBuffer.fallback(ch, index)) {
            while (fallbackBuffer.getRemaining() > 0) {
                encodeCodeUnit(context, fallbackBuffer.getNextChar());
            }
            fallbackBuffer.reset();
        }
    }

    protected abstract void encodeCodeUnit(ConversionContext context, int value);
}
