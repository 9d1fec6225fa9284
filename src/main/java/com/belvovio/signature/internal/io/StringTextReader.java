/*
 * Reads characters and lines from an in-memory string by moving one position index forward over
 * it, and peek, single-character, bulk, line and to-end reads all share that index. Closing drops
 * the string reference. Every read method checks for that first and throws
 * ObjectDisposedException2 through throwClosed. At the end of the text, character reads return -1
 * and readLine returns null.
 */
package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.common.platform.dotnet.system.primitives.TypeMarker;

@TypeMarker
public class StringTextReader extends TextReader {
    /**
     * Line-break set shared by all instances. It is built lazily, without synchronization, on the
     * first readLine call of any reader.
     */
    static char[] newLineChars;
    private String source;
    /**
     * Index of the next character to read. It stays between 0 and length, and no method moves it
     * backwards.
     */
    private int position;
    /**
     * Fixed at construction. Later reads compare against this value even after close sets source
     * to null.
     */
    private final int length;

    public StringTextReader(String s) {
        if (s == null) {
            throw new ArgumentNullException2("s");
        }
        this.source = s;
        this.position = 0;
        this.length = s.length();
    }

    @Override
    public void close() {
        dispose(true);
    }

    @Override
    protected void dispose(boolean disposing) {
        this.source = null;
        super.dispose(disposing);
    }

    @Override
    public int peek() {
        if (this.source == null) {
            throwClosed();
        }
        if (this.position >= this.length) {
            return -1;
        }
        return this.source.charAt(this.position);
    }

    @Override
    public int read() {
        if (this.source == null) {
            throwClosed();
        }
        if (this.position >= this.length) {
            return -1;
        }
        String str = this.source;
        int pos = this.position;
        this.position = pos + 1;
        return str.charAt(pos);
    }

    @Override
    public int read(char[] buffer, int index, int count) {
        if (this.source == null) {
            throwClosed();
        }
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        } else if (buffer.length - index < count) {
            throw new ArgumentException2();
        } else if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException2();
        } else {
            // Copies only what is left when fewer than count characters remain. With length 10,
            // position 8 and count 5, min is 2 and position ends at 10. At the end it returns 0,
            // not -1.
            int min = this.position > this.length - count ? this.length - this.position : count;
            StringUtils.copyTo(this.source, this.position, buffer, index, min);
            this.position += min;
            return min;
        }
    }

    @Override
    public String readLine() {
        if (this.source == null) {
            throwClosed();
        }
        // Null, not an empty string, signals no more lines, so a text ending in a break yields no
        // trailing empty line: "ab\n" gives "ab" and then null.
        if (this.position >= this.source.length()) {
            return null;
        }
        if (newLineChars == null) {
            newLineChars = new char[]{'\n', '\r'};
        }
        int index = StringUtils.indexOfAny(this.source, newLineChars, this.position);
        if (index == -1) {
            // No further break, so the rest of the text is the last line, and readToEnd moves
            // position to the end so the next call returns null.
            return readToEnd();
        }
        // "\r\n" counts as a single line break
        boolean crlf = this.source.charAt(index) == '\r' && index + 1 < this.source.length() && this.source.charAt(index + 1) == '\n';
        String line = StringUtils.substring(this.source, this.position, index - this.position);
        // Skipping both characters of \r\n keeps the \n from producing an extra empty line. For
        // "ab\r\ncd", index is 2, the line is "ab", and position moves from 0 to 4.
        this.position = crlf ? index + 2 : index + 1;
        return line;
    }

    @Override
    public String readToEnd() {
        if (this.source == null) {
            throwClosed();
        }
        // The third argument is a length, not an end index.
        String rest = StringUtils.substring(this.source, this.position, this.length - this.position);
        this.position = this.length;
        return rest;
    }

    /**
     * Shared by every read method and always throws.
     */
    static void throwClosed() {
        throw new ObjectDisposedException2("StringReader", "Cannot read from a closed StringReader");
    }
}
