/*
 * A numeric value that also keeps its source text, built with 11 as the first argument to
 * NumericValue2.
 */
package com.belvovio.signature.internal.layout5;

final class TextToken extends NumericValue2 {
    private String text;

    TextToken(double value, String text, boolean hasDot, boolean hasTime) {
        super(11, value, hasDot, hasTime);
        this.text = text;
    }

    final String getText() {
        return this.text;
    }
}
