/*
 * Pairs an integer code with a text string; both are set in the constructor and only read
 * afterwards through the two getters.
 */
package com.belvovio.signature.internal.layout5;

final class CodedText
{
    private int code;
    private String text;

    CodedText(final int i, final String text) {
        this.code = i;
        this.text = text;
    }

    final int getCode() {
        return this.code;
    }

    final String getText() {
        return this.text;
    }
}
