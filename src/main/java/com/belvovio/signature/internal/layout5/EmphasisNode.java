/*
 * A text node that never claims a paragraph prefix, attaches itself to the parent passed to
 * parseInto, reports kind 3 and weight 1, and renders its inherited text between asterisks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

@SuppressWarnings({"all"})
final class EmphasisNode extends TextNode {
    @Override
    final boolean matchesPrefix(String paragraphText, int markerLength) {
        return false;
    }

    @Override
    final boolean parseInto(TextNode3 parentNode) {
        isOpen();
        appendChild(parentNode);
        return true;
    }

    @Override
    final byte getKind() {
        return 3;
    }

    @Override
    final int getWeight() {
        return 1;
    }

    @Override
    final String getText() {
        // For inherited text "word" this yields "*word*".
        return StringUtil.format("{0}{1}{2}", "*", super.getText(), "*");
    }
}
