/*
 * Holds the character code and font name taken from a symbol field, and exposes the code as a
 * char.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class SymbolFont {
    private int symbolCode = 0;
    private String fontName = "";

    SymbolFont() {
    }

    static SymbolFont fromFieldSymbol(FieldRange4 field) {
        // The cast requires the merged field to be a FieldSymbol.
        FieldSymbol symbol = (FieldSymbol) MergeUtil.getField(field);
        SymbolFont font = new SymbolFont();

        int symbolCode;
        // parseInt signals unparsable text with Integer.MIN_VALUE, in which case the code stays 0.
        if ((symbolCode = NumberParser.parseInt(symbol.getCharacterCode())) != Integer.MIN_VALUE) {
            font.symbolCode = symbolCode;
        }

        font.fontName = symbol.getFontName();

        NumberParser.parseDouble(symbol.getFontSize());

        return font;
    }

    final char getSymbolChar() {
        // Narrowing keeps only the low 16 bits, so 0xF0B7 is unchanged while 70000 becomes 4464.
        return (char) symbolCode;
    }

    final String getFontName() {
        return fontName;
    }
}
