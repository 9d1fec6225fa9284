/*
 * Walks the children of one token, skipping any that the filter contains; with no filter, every
 * child is returned. hasNext does the advancing and stores the match, while next only returns it.
 * So hasNext must be called once before each call to next.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.css.lexer.TokenNode;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

class TokenIterator implements Enumerator {

    private TokenSet filter;
    private TokenNode tokens;
    private TokenNode current;
    private int index;

    public TokenIterator(TokenNode parent, TokenSet filter) {
        this.tokens = parent;
        this.filter = filter;
    }

    @Override
    public void dispose() {
        this.tokens = null;
    }

    @Override
    public boolean hasNext() {
        if (this.index >= this.tokens.getChildCount())
            return false;

        // The index moves past every child examined, filtered or not, so calling hasNext a second
        // time without next skips a match.
        while (this.index < this.tokens.getChildCount()) {
            TokenNode token = this.tokens.getChild(this.index++);
            if (this.filter == null) {
                this.current = token;
                return true;
            } else if (!this.filter.contains(token)) {
                this.current = token;
                return true;
            }
        }

        return false;
    }

    public TokenNode getCurrent() {
        return current;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return getCurrent();
    }
}
