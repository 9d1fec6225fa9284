/*
 * Maps each character code through the CharMap passed at construction to a glyph index and appends
 * it to the glyph list, skipping indexes the map marks as ignored.
 */
package com.belvovio.signature.internal.document.layout.internal;

abstract class AbstractCharCollector extends CodeCollector {

    private CharMap charMap;

    protected AbstractCharCollector(CharMap charMap) {
        this.charMap = charMap;
    }

    @Override
    final void collect(int charCode, IntegerList glyphList) {
        int glyphIndex = this.charMap.get(charCode);
        if (CharMap.isIgnored(glyphIndex)) return;
        glyphList.add(glyphIndex);
    }

}
