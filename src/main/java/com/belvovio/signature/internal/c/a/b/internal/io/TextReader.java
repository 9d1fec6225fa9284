/*
 * Base reader that builds buffer, line and read-to-end operations on two primitives, readChar and
 * peekChar, which here return -1, so a reader that overrides neither is empty. read pulls
 * characters one at a time, and readBlock repeats read until the request is met. readLine and
 * readToEnd collect characters into a StringBuilderHelper. closeReader and release both run
 * closeInternal(true).
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.interop.ArrayArg;
import com.belvovio.signature.internal.interop.PointerArg;

@FormatInfoMarker
public abstract class TextReader implements Releasable {

    protected TextReader() {
    }

    public void closeReader() {
        closeInternal(true);
    }

    @Override
    public void release() {
        closeInternal(true);
    }

    protected void closeInternal(boolean disposing) {
        if (disposing) {
            MemoryUtil.release(this);
        }
    }

    public int peekChar() {
        return -1;
    }

    public int readChar() {
        return -1;
    }

    /**
     * Stores at most count characters from index onward and returns how many it stored. index +
     * count must lie within buffer, since nothing is checked before the array store.
     */
    public int read(@ArrayArg @PointerArg char[] buffer, int index, int count) {
        int i = 0;
        do {
            int ch;
            if (i >= count) break;

            if ((ch = readChar()) == -1) break;
            buffer[index + i++] = (char) ch;
        } while (true);

        return i;
    }

    // Keeps reading until the requested count is filled or a read returns nothing.
    public int readBlock(@ArrayArg @PointerArg char[] buffer, int index, int count) {
        // Example: count 10 with reads of 4 and then 6 returns 10; a read of 0 ends the loop early
        // with the smaller total.
        int read, elementaryRecordCount = 0, totalElementaryRecordCount = 0;
        do {
            elementaryRecordCount = read(buffer, index, count);
            index += elementaryRecordCount;
            totalElementaryRecordCount += elementaryRecordCount;
            count -= elementaryRecordCount;
        } while (elementaryRecordCount != 0 && count > 0);

        return totalElementaryRecordCount;
    }

    public String readLine() {
        StringBuilderHelper sb = new StringBuilderHelper();

        int ch;
        // A bare \r also ends the line, and \r\n is consumed as one break; the terminators are not
        // returned.
        while ((ch = readChar()) != -1 && ch != '\n') {
            if (ch != '\r') {
                sb.append((char) ch);
            } else {
                if (peekChar() == '\n') {
                    readChar();
                }

                break;
            }
        }

        // Returns null only when no character was read. An empty line gives an empty string, and a
        // final line without a terminator is still returned.
        return ch == -1 && sb.length() == 0 ? null : sb.toString();
    }

    public String readToEnd() {
        StringBuilderHelper sb = new StringBuilderHelper();
        int ch;
        while ((ch = readChar()) != -1) {
            sb.append((char) ch);
        }

        return sb.toString();
    }

    public static TextReader EMPTY = new NullReader();

    static final class NullReader extends TextReader {
        @Override
        public String readLine() {
            return null;
        }

        @Override
        public String readToEnd() {
            return StringHelper.empty;
        }
    }
}
