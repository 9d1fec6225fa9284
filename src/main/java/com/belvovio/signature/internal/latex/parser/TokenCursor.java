/*
 * Walks a token list by index: next returns tokens in order and null at the end. unread steps back
 * by deleting the previous token from the list. copy gives a separate index over the same list
 * object.
 */
package com.belvovio.signature.internal.latex.parser;

import java.util.List;

public class TokenCursor {
    private int index;
    private List<String> tokens;

    public List<String> getTokens() {
        return tokens;
    }

    public void setTokens(List<String> value) {
        tokens = value;
    }

    public TokenCursor() {
    }

    public int size() {
        return getTokens() == null ? 0 : getTokens().size();
    }

    public void reset(List<String> tokens) {
        index = 0;
        setTokens(tokens);
    }

    public void resetAt(List<String> tokens, int index) {
        this.index = index;
        setTokens(tokens);
    }

    public String next() {
        if (index == getTokens().size()) {
            return null;
        }
        return getTokens().get(index++);
    }


    void unread() {
        if (index == 0) {
            return;
        }

        // Removes the token instead of only rewinding, and every cursor sharing this list sees the
        // removal.
        getTokens().remove(--index);
    }

    public TokenCursor copy() {
        TokenCursor c = new TokenCursor();
        c.index = index;
        c.setTokens(getTokens());

        return c;
    }

}
