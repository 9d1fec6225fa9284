package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

/// <summary>
/// Character iterator over the source text.
/// </summary>
public class CharacterIterator implements Enumerator {
    private String text;
    /**
     * Starts before the first character, so the first hasNext moves to index 0.
     */
    private int position = -1;
    private int length;
    private Token currentToken;

    /// <summary>
    /// Initializes a new instance of the <see cref="CharacterIterator"/> class.
    /// </summary>
    /// <param name="text">The source text.</param>
    public CharacterIterator(String text) {
        this.text = text;
        // A null text throws here.
        length = text.length();

    }

    /// <summary>
    /// Disposes this instance.
    /// </summary>
    @Override
    public void dispose() {
        // After this, hasNext throws unless the end was already reached, because the end check
        // comes before text is read.
        text = null;
    }

    /// <summary>
    /// Sets enumerator to next position.
    /// </summary>
    @Override
    public boolean hasNext() {
        // Unlike java.util.Iterator, this call advances to the next token, so calling it twice
        // skips one. For empty text, length - 1 is -1, equal to the start position, so it returns
        // false at once.
        if (position == length - 1) {
            return false;
        } else {
            position++;
        }

        char curCharac = text.charAt(position);
        // A token is a maximal run of characters for which CharHelper.isLowerCase gives the same
        // result. Results true, true, false, true give tokens of lengths 2, 1 and 1.
        currentToken = new Token(CharHelper.isLowerCase(curCharac));
        currentToken.append(curCharac);

        // A one-element array used as an out parameter for peekChar.
        char[] alphaNumCharac = {0};
        boolean alphaNumeric;
        while (peekChar(alphaNumCharac)) {
            curCharac = alphaNumCharac[0];
            alphaNumeric = CharHelper.isLowerCase(curCharac);
            if ((currentToken.isWordChar() && alphaNumeric == true)
                    || (!currentToken.isWordChar() && alphaNumeric == false)) {
                // Position moves only when the character joins the token, so the character that
                // breaks the run starts the next token.
                position++;
                currentToken.append(curCharac);
            } else {
                break;
            }
        }
        return true;
    }

    /// <summary>
    /// Returns next character if it exist.
    /// </summary>
    /// <param name="oNextChar">The character if exist, otherwise <see cref="char.MinValue">0</see>.</param>
    /// <returns><c>true</c> if next character exist, otherwise <c>false</c>.</returns>
    private boolean peekChar(char[] oNextChar) {
        int i = position + 1;

        if (i < length) {
            oNextChar[0] = text.charAt(i);
            return true;
        } else {
            oNextChar[0] = 0;
            return false;
        }
    }

    /// <summary>
    /// Gets the current token.
    /// </summary>
    /// <returns>The current token.</returns>
    public Token getCurrentToken() {
        return currentToken;
    }

    /// <summary>
    /// Removes this instance.
    /// Not implemented.
    /// </summary>
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// Returns current <see cref="Token"/> (doesn't move to next fragment).
    /// </summary>
    /// <returns>Token.</returns>
    @Override
    public Object next() {
        // Does not advance; call hasNext before each next.
        return getCurrentToken();
    }

    /// <summary>
    /// Slice of text as single word fragment or as a single spaces fragment.
    /// </summary>
    public static class Token {
        private boolean wordChar;

        private CharBuffer buffer;

        /// <summary>
        /// Initializes a new instance of the <see cref="Token"/> class.
        /// </summary>
        /// <param name="isWordChar">true if this token is word char.</param>
        public Token(boolean isWordChar) {
            buffer = new CharBuffer();
            wordChar = isWordChar;
        }

        /// <summary>
        /// Appends the specified c.
        /// </summary>
        /// <param name="c">The c.</param>
        void append(char c) {
            buffer.append(c);
        }


        /// <summary>
        /// Gets the value indicating whether this token is word char.
        /// </summary>
        /// <value><c>true</c> if word char; otherwise, <c>false</c>.</value>
        public boolean isWordChar() {
            return wordChar;
        }

        /// <summary>
        /// Gets the text associated with this token.
        /// </summary>
        public String getText() {
            return buffer.toString();
        }

    }
}
