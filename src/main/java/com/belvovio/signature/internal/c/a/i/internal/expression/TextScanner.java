package com.belvovio.signature.internal.c.a.i.internal.expression;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Utility class, represents a simple text cursor.
 */
public class TextScanner {

    /**
     * This char is returned past the end of the text. A literal '\0' in the text cannot be told
     * apart from the end through current().
     */
    private static final char END_CHAR = 0;
    /**
     * Stays within 0..text.length(): advance clamps it, and failed searches set it to the end.
     */
    private int position;
    private String text;

    public TextScanner() {
        setText((String) null);
    }

    public TextScanner(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public int getRemaining() {
        return text.length() - position;
    }

    public boolean isAtEnd() {
        return position >= text.length();
    }

    public void reset() {
        this.position = 0;
    }

    public void setText(String text) {
        // Null becomes empty, so length checks never have to guard against null.
        this.text = text != null ? text : StringFormatter.EMPTY;
        this.position = 0;
    }

    /**
     * Get character at read position.
     *
     * @return Character, or END_CHAR at end of text
     */
    public char current() {
        return peek(0);
    }

    /**
     * Get character at the specified relative position.
     *
     * @param relativePosition offset from the read position
     * @return Character, or END_CHAR at end of text
     */
    public char peek(int relativePosition) {
        // Only the upper bound is checked; an offset that puts the index below zero throws from
        // charAt.
        int index = position + relativePosition;
        if (index < text.length()) {
            return text.charAt(index);
        } else {
            return END_CHAR;
        }
    }

    /**
     * Return string from the specified position to end.
     *
     * @param startPos start index
     */
    public String substringFrom(int startPos) {
        return substring(startPos, text.length());
    }

    /**
     * Return string between the specified positions.
     *
     * @param startPos start index
     * @param endPos end index, exclusive
     */
    public String substring(int startPos, int endPos) {
        // The helper takes a length, not an end index: substring(2, 5) asks for 3 characters.
        return StringFormatter.substring(text, startPos, endPos - startPos);
    }


    /**
     * Move position to next character.
     */
    public void next() {
        advance(1);
    }


    /**
     * Move read position forward by specified number of characters.
     *
     * @param amount number of characters, the position stops at end of text
     */
    public void advance(int amount) {
        // Clamped so the position never passes the end, however large the amount.
        position = MathUtils.min(position + amount, text.length());
    }

    /**
     * Case-sensitive. It leaves the position on the first character of the match, or at the end
     * when there is no match.
     */
    public void skipPast(String chars) {
        findString(chars, false);
    }


    /**
     * Find string at or beyond read position and move read position to it,
     * or to end of text if it is not found.
     *
     * @param s string to find
     * @param ignoreCase whether case is ignored
     */
    public void findString(String s, boolean ignoreCase) {
        position = StringFormatter.indexOf(text, s, position,
                ignoreCase ? (short) 5 : (short) 4);


        // A failed search moves to the end instead of leaving a negative position.
        if (position < 0) {
            position = text.length();
        }
    }

    public void findChar(char chars) {
        position = StringFormatter.indexOfChar(text, chars, position);


        if (position < 0) {
            position = text.length();
        }
    }

    public void findAnyChar(char[] chars) {
        position = StringFormatter.indexOfAny(text, chars, position);


        if (position < 0) {
            position = text.length();
        }
    }

    /**
     * Skip characters in specified character array
     *
     * @param chars characters to skip
     */
    public void skipChars(char[] chars) {
        // The chars must not contain '\0', because current() returns that at the end and the loop
        // would never finish.
        while (isOneOf(current(), chars)) {
            next();
        }
    }

    public void skipToLineEnd() {
        char ch = current();
        // Stops on the CR or LF itself. The end check is needed because END_CHAR is neither.
        while ((ch != '\r') && (ch != '\n') && !isAtEnd()) {
            next();
            ch = current();
        }
    }

    /**
     * Skip spaces.
     */
    public void skipWhitespace() {
        // Relies on END_CHAR not counting as whitespace to stop at the end.
        while (CharConverter.isWhiteSpace(current())) {
            next();
        }

    }

    protected static boolean isOneOf(char c, char[] chars) {
        for (char a : chars) {
            if (c == a)
                return true;
        }
        return false;
    }
}
