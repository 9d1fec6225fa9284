/*
 * Holds two optional double pairs, created once per instance. The getters return the same objects
 * every time, so callers change them in place.
 */
package com.belvovio.signature.internal.layout5;

final class StyleHolder3 {
    private OptionalDoublePair styleSheet = new OptionalDoublePair();
    private OptionalDoublePair2 fontTable = new OptionalDoublePair2();

    final OptionalDoublePair getStyleSheet() {
        return this.styleSheet;
    }

    final OptionalDoublePair2 getFontTableRef() {
        return this.fontTable;
    }
}
