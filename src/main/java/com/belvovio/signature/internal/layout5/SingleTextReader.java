/*
 * Returns the text of a token list only when the list is one non-empty text token, optionally with
 * a single break token before and after it; any other shape yields null.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class SingleTextReader {
    private SingleTextReader(ArrayList<Token> items) {
        this.items = items;
    }

    static String extractText(ArrayList<Token> tokens) {
        SingleTextReader r;
        r = new SingleTextReader(tokens);
        return r.readText();
    }

    // ----------------------------------------------------------------------
    private int position;

    private ArrayList<Token> items;

    private Token current;

    private String readText() {
        position = 0;
        String text;
        // A null or empty list gives null.
        if (items == null || position >= items.size()) {
            return null;
        } else {
            current = (position < items.size()) ? items.get(position) : Token.endToken;
        }
        // Only a single break token is skipped here, not a run of them.
        skipSpaces();
        if (current.getType() != 0) // not text
        {
            return null;
        }
        if ((text = ((CssValueToken) current).getText()).length() == 0) // zero
                                                                        // length
        {
            return null;
        }
        advance();
        skipSpaces();
        // Extra tokens after the text make the result null: [text "a", text "b"] fails here, while
        // [break, text "abc", break] returns "abc".
        if (!current.isEndToken()) {
            return null;
        }
        return text;
    }

    private void skipSpaces() {
        if (current.isBreakToken()) {
            advance();
        }
    }

    private void advance() {
        if (position < items.size()) {
            position++;
            // Past the last item, current becomes Token.endToken, which is what the final check in
            // readText looks for.
            current = (position < items.size()) ? items.get(position) : Token.endToken;
        }
    }
}
