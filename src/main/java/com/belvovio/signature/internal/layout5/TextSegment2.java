/*
 * A type-11 text node that takes no child nodes, sits at level 0 and treats no character as blank.
 * It matches only where parse succeeds and the parsed inner text passes
 * StringUtil2.isValidContent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextSegment2 extends TextNode3 {

    @Override
    final byte getType() {
        return 11;
    }

    @Override
    final boolean matchesAt(String text, int n) {
        if (!this.parse(text, n)) {
            return false;
        }
        // A match that starts exactly at the end of non-empty text is rejected, but n = 0 on empty
        // text still goes on to the content check.
        if (n > 0 && n == text.length()) {
            return false;
        }
        return StringUtil2.isValidContent(this.getInnerText());
    }

    @Override
    final boolean accepts(TextNode3 node) {
        return false;
    }

    @Override
    final int getLevel() {
        return 0;
    }

    @Override
    protected final boolean isBlank(char c) {
        return false;
    }
}
