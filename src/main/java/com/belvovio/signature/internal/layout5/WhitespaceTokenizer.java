package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Splits text into alternating word and space runs and renders space runs with "&#xa0;" so
 * repeated spaces survive. Input without text per hasText is treated as empty.
 */
final class WhitespaceTokenizer {
    WhitespaceTokenizer(final String input) {
        this.text = (StringUtil2.hasText(input) ? input : "");
    }

    /**
     * Skips the run returned last; returns false once the text is used up.
     */
    final boolean moveNext() {
        this.position += this.runLength;
        this.runLength = 0;
        if (this.position >= this.text.length()) {
            return false;
        }
        final boolean isSpace = this.isSpaceAt(this.position);
        this.runLength = 1;
        for (int i = this.position + 1; i < this.text.length(); ++i) {
            boolean b = this.isSpaceAt(i);
            // A lone space between two words is kept in the word run.
            if (b && !isSpace && i < this.text.length() - 1 && !this.isSpaceAt(i + 1)) {
                b = false;
            }
            if (b != isSpace) {
                break;
            }
            ++this.runLength;
        }
        return true;
    }

    final String nextToken() {
        // Null before the first moveNext and after the end.
        if (this.runLength == 0) {
            return null;
        }
        if (!this.isAtSpaceRun()) {
            return this.text.substring(this.position, this.position + this.runLength);
        }
        // True when the run lies between two words, not at either end of the text. Example: "a b
        // c" gives the runs "a b", "  " and "c".
        final boolean isStartsFromWord = this.position > 0 && this.position + this.runLength < this.text.length();
        if (this.runLength == 1) {
            return isStartsFromWord ? " " : "&#xa0;";
        }
        if (this.runLength == 2) {
            return isStartsFromWord ? "&#xa0; " : "&#xa0;&#xa0;";
        }
        // An inner run ends in a plain space so a break can fall there; runs at either end are all
        // "&#xa0;". Six characters are reserved per space, the length of "&#xa0;".
        final StringBuilder sb = new StringBuilder(this.runLength * 6);
        for (int i = 0; i < this.runLength - 1; ++i) {
            ObjectUtil.appendTo(sb, "&#xa0;");
        }
        ObjectUtil.appendTo(sb, isStartsFromWord ? " " : "&#xa0;");
        return sb.toString();
    }

    final boolean isAtSpaceRun() {
        return this.position < this.text.length() && this.text.length() > 0 && this.isSpaceAt(this.position);
    }

    private boolean isSpaceAt(final int index) {
        final char c = this.text.charAt(index);
        switch (c) {
            case ' ': {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private String text;
    private int position;
    private int runLength;
}
