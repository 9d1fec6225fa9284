package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.NoOpHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

/**
 * peek and read default to -1, so a subclass overriding neither reads as empty.
 */
@Serializable2
public abstract class TextReader implements IDisposable {
    protected TextReader() {

    }

    public void close() {
        dispose15(true);
    }

    @Override
    public void dispose() { // IDisposable
        dispose15(true);
    }

    protected void dispose15(boolean disposing) {
        if (disposing) {
            NoOpHelper.doNothing(this);
        }
    }

    public int peek() {
        return -1;
    }

    public int read() {
        return -1;
    }

    /**
     * Stops early at end of input and returns the count read. No bounds are checked here.
     */
    public int read(char[] buffer, int index, int count) {
        int i;
        for (i = 0; i < count; i++) {
            int ch = this.read();
            if (ch == -1) {
                return i;
            }
            buffer[index + i] = (char) ch;
        }
        return i;
    }

    // Reads a line. A line is defined as a sequence of characters followed by
    // a carriage return ('\r'), a line feed ('\n'), or a carriage return
    // immediately followed by a line feed. The resulting string does not
    // contain the terminating carriage return and/or line feed.
    //
    // Returns a null string if there are no more characters to read.
    public String readLine() {
        TextBuilder2 sb = new TextBuilder2();
        int ch;
        while ((ch = read()) != -1) {
            if (ch == 10) {
                break;
            }
            if (ch == 13) {
                // Consuming "\r\n" as one terminator depends on peek. With the base peek, which
                // always returns -1, the '\n' is left and yields an extra empty line.
                if (this.peek() == 10) {
                    read();
                }
                break;
            }

            sb.append((char) ch);
        }

        // An empty line before end of input returns "", and only end of input with nothing read
        // returns null. For example "a\n" gives "a" and then null.
        if (ch == -1 && sb.length() == 0) {
            return null;
        }

        return sb.toString();
    }

    public String readToEnd() {
        TextBuilder2 sb = new TextBuilder2();
        int ch;
        while ((ch = read()) != -1) {
            sb.append((char) ch);
        }
        return sb.toString();
    }

    public static TextReader nullReader = new NullTextReader();

    /**
     * read and peek stay at -1, readLine is always null and readToEnd is always empty.
     */
    static final class NullTextReader extends TextReader {
        @Override
        public String readLine() {
            return null;
        }

        @Override
        public String readToEnd() {
            return StringHelper.EMPTY;
        }
    }
}
