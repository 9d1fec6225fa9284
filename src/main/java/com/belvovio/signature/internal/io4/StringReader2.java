/*
 * Reads characters from an in-memory string by moving a position cursor over it, so peek looks at
 * the current character without advancing and read consumes it. Closing drops the string, and each
 * read method then throws ObjectDisposedException through throwObjectDisposed. Line reading splits
 * on "\r", "\n" or "\r\n" and returns the remainder once no line break is left.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

@Serializable2
public class StringReader2 extends TextReader {
    public StringReader2(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        this.text = s;
        this.position = 0;
        this.length = s.length();
    }

    @Override
    public void close() {
        this.dispose15(true);
    }

    @Override
    protected void dispose15(boolean disposing) {
        this.text = null;
        super.dispose15(disposing);
    }

    @Override
    public int peek() {
        if (this.text == null) {
            StringReader2.throwObjectDisposed();
        }

        if (this.position >= this.length) {
            return -1;
        }

        return this.text.charAt(this.position);
    }

    @Override
    public int read() {
        if (this.text == null) {
            StringReader2.throwObjectDisposed();
        }

        if (this.position >= this.length) {
            return -1;
        }

        return this.text.charAt(this.position++);
    }

    @Override
    public int read(char[] buffer, int index, int count) {
        if (this.text == null) {
            StringReader2.throwObjectDisposed();
        }

        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (buffer.length - index < count) {
            throw new ArgumentException();
        }
        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException();
        }

        int avail = 0;
        // Written as position > length - count so a large count cannot overflow; e.g. length 10,
        // position 7, count 5 gives 7 > 5, so avail is 3.
        if (this.position > this.length - count) {
            avail = this.length - this.position;
        } else {
            avail = count;
        }

        StringHelper.copyTo(this.text, this.position, buffer, index, avail);
        this.position += avail;
        return avail;
    }

    @Override
    public String readLine() {
        if (this.text == null) {
            StringReader2.throwObjectDisposed();
        }

        if (this.position >= this.text.length())
        {
            return null;
        }

        // The separator set is shared by all instances and created on first use.
        if (StringReader2.newLineChars == null) {
            StringReader2.newLineChars = new char[]{'\n', '\r'};
        }

        int index = StringHelper.indexOfAny(this.text, StringReader2.newLineChars, this.position);
        if (index == -1) {
            return this.readToEnd();
        }

        // A "\r" directly followed by "\n" is one line break, so both are skipped: for "ab\r\ncd"
        // the result is "ab" and position moves from 0 to 4.
        boolean twoChars =
                (this.text.charAt(index) == '\r') && index + 1 < this.text.length() &&
                        (this.text.charAt(index + 1) == '\n');
        String result = StringHelper.substring(this.text, this.position, index - this.position);
        this.position = index + (twoChars ? 2 : 1);
        return result;
    }

    @Override
    public String readToEnd() {
        if (this.text == null) {
            StringReader2.throwObjectDisposed();
        }

        String result = StringHelper.substring(this.text, this.position, this.length - this.position);
        this.position = this.length;
        return result;
    }

    static void throwObjectDisposed() {
        throw new ObjectDisposedException("StringReader", "Cannot read from a closed StringReader");
    }

    private int length;
    private int position;
    private String text;
    static char[] newLineChars;
}
