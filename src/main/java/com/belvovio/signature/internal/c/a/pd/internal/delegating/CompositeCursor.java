/*
 * Presents the characters of a node's children as one stream by walking the children in order and
 * delegating to the cursor each child creates. The constructors take the first child at once, and
 * only hasMore moves on to later children, so callers must check hasMore before each nextChar.
 * Once the walk runs out, currentNode and currentCursor are null; nextChar then throws, while
 * unread and replaceChar do nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class CompositeCursor extends CharCursor {
    private StyleValue source;
    private StyleValue.Walker currentSegment = null;
    private StyleValue currentNode;
    private CharCursor currentCursor = null;

    public CompositeCursor(ContentHandlerBase parent) {
        this.source = parent;
        this.currentSegment = parent.enumerate();
        advanceSegment();
    }

    public CompositeCursor(ContentHandlerBase parent, StyleValue startNode) {
        this.source = parent;
        this.currentSegment = parent.enumerate(startNode);
        advanceSegment();
    }

    public CompositeCursor copy() {
        return (CompositeCursor) deepClone();
    }

    @Override
    public Object deepClone() {
        CompositeCursor copy = (CompositeCursor) super.deepClone();
        // Rebuilds the walker from the current child and advances it once, matching
        // advanceSegment, which takes a child with nextNode before reading it; the inner cursor is
        // cloned so the copy reads on independently.
        copy.currentSegment = this.source.enumerate(copy.currentNode);
        copy.currentSegment.nextNode();
        copy.currentCursor = (CharCursor) currentCursor.deepClone();
        return copy;
    }

    @Override
    public void replaceChar(char ch) {
        if (this.currentCursor != null) {
            this.currentCursor.replaceChar(ch);
        }
    }

    private void advanceSegment() {

        if ((currentSegment != null) && (this.currentSegment.hasNext())) {
            this.currentNode = this.currentSegment.nextNode();
            this.currentCursor = this.currentNode.createIterator();
        } else {
            this.currentCursor = null;
            this.currentNode = null;
        }

    }

    /**
     * Returns true while the current child still has characters; otherwise it drops the child
     * without moving to the next one, so later hasMore calls return false.
     */
    public boolean moveNextSegment() {
        if ((this.currentCursor != null) && (this.currentCursor.hasMore())) {
            return true;
        }

        this.currentCursor = null;
        this.currentNode = null;
        return false;
    }

    @Override
    public boolean hasMore() {
        // Skips children whose cursors are empty: with children holding 0, 0 and 3 characters,
        // advanceSegment runs twice and then true is returned.
        while (this.currentCursor != null) {
            boolean hasMore = this.currentCursor.hasMore();
            if (hasMore) {
                return true;
            }
            advanceSegment();
        }
        return false;
    }

    @Override
    public char nextChar() {
        if (this.currentCursor != null) {
            return this.currentCursor.nextChar();
        }

        throw new NotSupportedException2();
    }

    @Override
    public void unread() {
        if (this.currentCursor != null) {
            this.currentCursor.unread();
        }
    }
}
