package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.external.lib.imaging.internal.encoding.FallbackBuffer;

/**
 * Replaces a character the encoder cannot map with "\U+" followed by the code formatted with the
 * X4 pattern. getNextChar then hands that text out one char at a time.
 */
public class UnicodeEscapeFallback extends FallbackBuffer {
    // The buffer in which we store our fallback.

    private String buffer = "";
    // Current location that we are at in the strings
    private int index = 0;

    /**
     * Remaining gets how many characters are remaining in this fallback buffer.
     *
     * @return int
     */
    @Override
    public int getRemaining() {
        // This is 0 for a fresh instance and once getNextChar has handed out every character.
        return (buffer.length() - index);
    }

    /**
     * fallback(char, int) is the first method that the decoder / encoder will call
     * if they require a fallback because the character can't be translated. 
     *
     * @param ch the char that we had a problem with.
     * @param index unused.
     * @return boolean always true.
     */
    @Override
    public boolean fallback(char ch, int index) {
        // Each call replaces any text not yet handed out. The index resets, so output starts at
        // the new escape.
        buffer = escapeChar(ch);
        this.index = 0;

        return true;
    }

    /**
     * fallback(char, char, int) is the first method that the decoder / encoder will call
     * if they require a fallback because the character pair can't be translated. 
     *
     * @param ch1 first char that we had a problem with.
     * @param ch2 second char that we had a problem with.
     * @param index unused.
     * @return boolean always true.
     */
    @Override
    public boolean fallback(char ch1, char ch2, int index) {
        // A pair is written as two separate escapes, one per char, not as one escape for a
        // combined code point.
        this.buffer = StringFormatter.concat(new String[]{escapeChar(ch1), escapeChar(ch2)});
        this.index = 0;

        return true;
    }

    /**
     * GetNextChar() returns either the next character to be fell back, or 0 if
     * the no more characters in the fallback buffer.  This should be called by
     * fallback callers until they are told that there aren't any more fallback
     * characters.
     *
     * @return char
     */
    @Override
    public char getNextChar() {
        // After the buffer is drained, '\0' marks the end, so a '\0' inside the escape text could
        // not be told apart.
        if (index < buffer.length()) {
            return buffer.charAt(index++);
        }

        // If there wasn't anything there, just return nothing
        return '\0';
    }

    /**
     * movePrevious() causes the character position to back up one.  This is used
     * if we had something in this buffer, but we didn't actually finish with it.
     *
     * @return boolean
     */
    @Override
    public boolean movePrevious() {
        // Back up one if we're not already at the start of the buffer
        if (index == 0) {
            return false;
        }

        index--;
        return true;
    }

    private static String escapeChar(char unknownChar) {
        return "\\U+" + PixelFormatNames.format(unknownChar, "X4");
    }
}
