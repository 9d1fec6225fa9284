/*
 * Reads characters one at a time from a text buffer while tracking line and column, with a
 * one-step pushback, lookahead, and insertion of text at a marked point. index points at the last
 * character returned, so -1 means nothing has been read yet. read, unread and lookAhead all work
 * relative to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens3;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class CharStream implements ScannerState, Disposable {
    protected int index = -1;
    protected int length;
    protected TextBuilder2 source;
    private int line = (int) 1;
    private int column = (int) 0;
    private int mark = -1;
    private boolean pushedBack = (boolean) false;

    protected CharStream(TextBuilder2 source) {
        this.source = source;

        length = this.source.getLength();
    }

    @Override
    public int getLine() {
        return line;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int read() {
        if (pushedBack) {
            // A pushed-back character is returned again without touching line or column, since
            // unread did not roll them back.
            pushedBack = false;

            return this.source.charAt(++index);
        } else if (index == length - 1) {
            // At the end, index stays put, so every further read returns -1.
            return -1;
        }

        index++;
        char c = this.source.charAt(index);

        column++;

        if ('\n' == c || '\r' == c || '\f' == c) {
            line++;
            column = 0;
        }

        return c;
    }

    @Override
    public void unread() {
        pushedBack = true;
        // Only a single step back is tracked, and line and column keep their values.
        index--;

    }

    @Override
    public int peek() {
        return lookAhead(1);
    }

    @Override
    public int lookAhead(int lookAhead) {
        int i;

        i = index;
        if (lookAhead == 0) {
            // With offset 0 it returns the character already read at index.
            return this.source.charAt(i);
        }

        i = index + lookAhead;
        if (i >= length) {
            return -1;
        }

        return this.source.charAt(i);

    }

    public void setMark() {
        mark = index;
    }

    public void clearMark() {
        mark = -1;
    }

    public void append(String str) {
        // Without a mark set by setMark, append does nothing.
        if (mark != -1) {
            int count;

            count = str.length();
            for (int i = 0; i < count; i++) {
                // Pre-incrementing mark places each character after the previous one: with source
                // "ab" and mark 0, appending "xy" gives "axyb" with mark 2 and length 4.
                this.source.insert(++mark, str.charAt(i));
            }
            this.length += count;
        }
    }

    @Override
    public String substring(int i, int j) {
        // Passes j - i + 1, the count of positions from i through j inclusive.
        return this.source.substring(i, j - i + 1);
    }

    @Override
    public String getSourceName() {
        return "<string>";
    }

    @Override
    public String toString() {
        // Returns the unread remainder, from the character after index through the last one.
        return substring(this.index + 1, this.length - 1);
    }

    @Override
    public void dispose() {
    }
}
