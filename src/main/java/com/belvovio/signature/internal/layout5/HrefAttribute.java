/*
 * Produces a bookmark href whose value is the stored position padded to width 11. It also produces
 * a filepos replacement computed from the start position plus the position offset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class HrefAttribute extends BookmarkWriter {

    private int _position;

    HrefAttribute(int position) {
        _position = position;
    }

    @Override
    final String getHrefValue() {
        return NumberParser.formatIntPadded(_position, 11);
    }

    @Override
    protected final String buildHrefAttribute() {
        return "href=\"" + getHrefValue() + "\"";
    }

    @Override
    protected final String getNewValue() {
        return "filepos=" + NumberParser.formatInt(getStartPosition() + getPositionOffset());
    }
}
