/*
 * Reads characters one at a time from a text node's buffer, keeping its own index into it, and
 * lets the caller step back one character or overwrite the last character read. nextChar must
 * succeed before unread or replaceChar will act; otherwise those two throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class CharReader extends CharCursor {
    private final TextNode source;
    private int position;
    /**
     * Set by each successful nextChar and cleared by unread, so at most one step back is allowed
     * between two reads.
     */
    private boolean canUnread;
    /**
     * Never cleared once set, so replaceChar keeps passing its check even after an unread.
     */
    private boolean hasRead;

    public CharReader(TextNode text) {
        this.source = text;
    }

    @Override
    public boolean hasMore() {
        return this.position < this.source.buffer.length();
    }

    @Override
    public char nextChar() {
        if (this.position < this.source.buffer.length()) {
            this.canUnread = true;
            this.hasRead = true;
            return this.source.buffer.charAt(this.position++);
        }

        throw new CssException("Element was not found");
    }

    @Override
    public void unread() {

        if (this.canUnread) {
            this.source.buffer.setLength(position);
            this.source.buffer.trimLast();
            this.position--;
            this.canUnread = false;
        } else {
            throw new InvalidOperationException2();
        }
    }

    @Override
    public void replaceChar(char ch) {
        if (this.hasRead) {
            this.source.buffer.setChar(position - 1, ch);
        } else {
            throw new InvalidOperationException2();
        }
    }
}
