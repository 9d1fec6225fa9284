// Stand-in for the embedded PDF engine's TextFormattingOptions of a paragraph (its wrap mode).
package com.belvovio.signature.internal.c.a.pd;

/**
 * Formatting of a paragraph. The wrap mode is kept; paragraphs here are drawn as single lines per
 * appended line, so it does not break them further.
 */
public final class TextFormattingOptions {
    private int wrapMode;

    TextFormattingOptions() {
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public void setWrapMode(int value) {
        wrapMode = value;
    }
}
