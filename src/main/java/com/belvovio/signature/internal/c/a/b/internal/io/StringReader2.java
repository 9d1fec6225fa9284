package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.interop.ArrayArg;
import com.belvovio.signature.internal.interop.PointerArg;

/**
 * <p>
 * Implements a {@link TextReader} whose underlying store is a String2.
 * </p>
 * <p/>
 * <p>
 * Related tags: StringWriter2
 * </p>
 *
 * @see StringWriter2
 */
@FormatInfoMarker
public class StringReader2 extends TextReader {
    /** The length of the text. */
    private final int length;

    /** The text. */
    private String text;
    /** Start location. */
    private int position;
    /** The line separators. */
    static char[] lineSeparators;

    /**
     * The length is taken once, here. A null text is reported under the name "s".
     */
    public StringReader2(String text) {
        if (text == null) {
            throw new ArgumentNullException2("s");
        }

        this.text = text;
        this.position = 0;
        length = text.length();
    }

    /**
     * <p>
     * Closes this reader and releases the text it reads from.
     * </p>
     */
    @Override
    public void closeReader() {
        closeInternal(true);
    }

    /**
     * <p>
     * Closes this reader.
     * </p>
     *
     * @param disposing
     *         True if called from Dispose(), false if called from the finalizer.
     */
    @Override
    protected void closeInternal(boolean disposing) {
        // Dropping the text is what marks the reader closed; every read checks it.
        text = null;

        super.closeInternal(disposing);
    }

    /**
     * <p>
     * Returns the next available character but does not consume it.
     * </p>
     *
     * @return An integer representing the next character to be read, or -1 if no more characters are available.
     */
    @Override
    public int peekChar() {
        // ensureOpen always throws, so a closed reader never gets past this point.
        if (text == null) {
            ensureOpen();
        }

        if (position >= length) {
            return -1;
        }

        // A char widened to int lies in 0 to 65535, so it never collides with -1.
        return text.charAt(position);
    }

    /**
     * <p>
     * Reads the next character from the input String2 and advances the character position by one character.
     * </p>
     *
     * @return The next character from the input String2, or -1 if there are no more characters.
     */
    @Override
    public int readChar() {
        if (text == null) {
            ensureOpen();
        }

        if (position >= length) {
            return -1;
        }

        return text.charAt(position++);
    }

    /**
     * <p>
     * Reads a block of characters from the input String2 and advances the character position by count.
     * </p>
     *
     * @param buffer
     *         When this method returns, contains the specified character array with the values between index and (index + count - 1) replaced by the characters read from the current source.
     * @param index
     *         The index of buffer at which to begin writing.
     * @param count
     *         The maximum number of characters to read. If the end of the String2 is reached before the specified number of characters is written into the array, the current method returns.
     *
     * @return The number of characters that have been read. The number will be less than or equal to count, depending on whether all input characters have been read.
     */
    @Override
    public int read(@ArrayArg @PointerArg char[] buffer, int index, int count) {
        if (text == null) {
            ensureOpen();
        }

        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }

        if (buffer.length - index < count) {
            throw new ArgumentException2();
        }

        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException2();
        }

        // Reads at most what remains. For example, length 10, position 8 and count 5 give n = 2.
        // At the end, n is 0.
        int n = this.position <= this.length - count ? count : this.length - this.position;

        StringHelper.copyChars(text, this.position, buffer, index, n);
        this.position += n;
        return n;
    }

    /**
     * <p>
     * Reads a line of characters from the current String2 and advances the character position.
     * </p>
     *
     * @return The next line from the String2, or a null reference if the end of the input String2 is reached.
     */
    @Override
    public String readLine() {
        if (text == null) {
            ensureOpen();
        }

        if (position >= text.length()) {
            return null;
        }

        int i;

        // Created on first use and shared by all instances.
        if (lineSeparators == null) {
            lineSeparators = new char[]{'\n', '\r'};
        }

        i = StringHelper.indexOfAny(text, lineSeparators, position);

        // A last line with no separator is returned whole.
        if (i == -1) {
            return readToEnd();
        }

        // \r\n counts as one break, while a lone \r or \n ends a line on its own. "a\r\nb" reads
        // as "a" then "b". "a\n" gives "a" then null, not an empty line.
        boolean twoChars = text.charAt(i) == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n';
        String result = StringHelper.substring(text, position, i - position);
        position = (i + (twoChars ? 2 : 1));

        return result;
    }

    /**
     * <p>
     * Reads all characters from the current position to the end of the {@link StringReader2} object and returns them as a single String2.
     * </p>
     *
     * @return A string containing all characters from the current position to the end of the underlying string. The return value is an empty string if the current value of {@link StringReader2#position} is equal to the length of the underlying string.
     */
    @Override
    public String readToEnd() {
        if (text == null) {
            ensureOpen();
        }

        // At the end this returns an empty string, not null as readLine does.
        String content = StringHelper.substring(text, position, length - position);
        position = length;
        return content;
    }

    /**
     * Always throws. Callers reach it only when text is null.
     */
    static void ensureOpen() {
        throw new ObjectDisposedException2("StringReader", "Cannot read from a closed StringReader");
    }
}
