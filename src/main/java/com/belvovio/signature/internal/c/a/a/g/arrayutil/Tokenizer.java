package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * String tokenizer - simple word parser that splits a string by delimiter characters.
 * Empty tokens between two delimiters that are placed next to each other are ignored.
 */
public class Tokenizer {
    private String[] tokens;

    private int position;

    /* Create a new tokenizer
     */
    public Tokenizer(String value, String delim) {
        // Empty pieces from adjacent, leading or trailing delimiters are dropped. For example,
        // ",a,,b" split on "," gives "a" and "b".
        String[] tokens = StringUtils.split(value, StringUtils.toCharArray(delim));
        int notEmpty = 0;
        for (String token : tokens) {
            if (token.length() != 0) {
                notEmpty++;
            }
        }

        this.tokens = new String[notEmpty];
        int pos = 0;
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].length() != 0) {
                this.tokens[pos++] = tokens[i];
            }
        }

        position = 0;
    }

    /**
     * Verifies whether there are more tokens to be read
     *
     * @return true if there are more, false if the end is reached
     */
    public final boolean hasMoreTokens() {
        if (tokens == null || position >= tokens.length) {
            return false;
        }

        return true;
    }

    /**
     * Call only while hasMoreTokens is true, because past the end the array access throws.
     */
    public final String nextToken() {
        return tokens[position++];
    }

    /**
     * @return the number of tokens remaining to be processed
     */
    public final int countRemaining() {
        if (tokens == null) {
            return 0;
        }

        return tokens.length - position;
    }
}
