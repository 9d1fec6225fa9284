/*
 * Splits a string into maximal runs of one character class: word characters, spaces or tabs, or
 * line breaks. setText resets scanning. Each moveNext classifies the character at the current
 * position, advances over every following character of that class, and stores the run. Example:
 * "ab  c\n" yields "ab" (0), "  " (1), "c" (0) and "\n" (2).
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class WordTokenizer implements TextElementEnumerator {
    private String token;
    private int tokenStart;
    private int tokenType;
    private String text;
    private int position;

    public void setText(String value) {
        if (value == null) {
            value = StringHelper.EMPTY;
        }
        this.text = value;
        this.position = 0;
        this.tokenStart = 0;
    }

    @Override
    public boolean moveNext() {
        // Returns false once the position reaches the end; empty text yields no tokens.
        if (this.position >= this.text.length()) {
            return false;
        }
        beginToken();
        scanRun();
        return true;
    }

    @Override
    public String toString() {
        return getToken();
    }

    private static boolean isNewline(char c) {
        return c == '\n' || c == '\r';
    }

    private static boolean isBlank(char c) {
        return c == ' ' || c == '\t';
    }

    // 0 = word character, 1 = space or tab, 2 = line break
    private static int classify(char c) {
        if (isBlank(c)) {
            return 1;
        }
        if (isNewline(c)) {
            return 2;
        }
        return 0;
    }

    private void scanRun() {
        // The loop stops on the first character of another class without consuming it, so the next
        // moveNext starts there. Reaching the end also extracts the final run. "\r\n" forms a
        // single type-2 token.
        while (this.position < this.text.length()) {
            int tokenType = classify(this.text.charAt(this.position));
            if (tokenType != getTokenType()) {
                extractToken();
                return;
            }
            this.position++;
        }
        extractToken();
    }

    private void extractToken() {
        // The third argument is the run's length, position minus tokenStart.
        this.token = StringHelper.substring(this.text, this.tokenStart, this.position - this.tokenStart);
    }

    private void beginToken() {
        this.tokenStart = this.position;
        this.tokenType = classify(this.text.charAt(this.position));
    }

    public String getToken() {
        return this.token;
    }

    public int getTokenType() {
        return this.tokenType;
    }
}
