/*
 * Encodes text for a non-CID font named exactly "Symbol". Each character goes through a fixed
 * character table, is cut to its low byte if CharClassifier deems it extended, or otherwise stays
 * as it is. isSymbolEncoding tells callers whether this encoding fits the font.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SymbolEncoding extends GlyphEncoding {
    /**
     * Static table shared by every instance and filled once by the initializer below; several keys
     * map to the same value, so encoding cannot be reversed through it.
     */
    private static final Dictionary<Character, Character> symbolMap = new Dictionary<>();

    static {
        symbolMap.addItem('\uf6d9', '\u00a9'); //copyright
        symbolMap.addItem('\uf6da', '\u00ae'); //registeredtrademark
        symbolMap.addItem('\uf6db', '\u2122'); //trademarkserif

        symbolMap.addItem('\uf8e5', '\u203e');
        symbolMap.addItem('\uf8e6', '\u23d0');
        symbolMap.addItem('\uf8e7', '\u23af');
        symbolMap.addItem('\uf8e8', '\u00ae'); //registersans
        symbolMap.addItem('\uf8e9', '\u00a9'); //copyrightsans
        symbolMap.addItem('\uf8ea', '\u2122'); //trademarksans
        symbolMap.addItem('\uf8eb', '\u239b'); //parenlefttp
        symbolMap.addItem('\uf8ec', '\u239c'); //parenleftex
        symbolMap.addItem('\uf8ed', '\u239d'); //parenleftbt
        symbolMap.addItem('\uf8ee', '\u23a1'); //bracketlefttp
        symbolMap.addItem('\uf8ef', '\u23a2'); //bracketleftex
        symbolMap.addItem('\uf8f0', '\u23a3'); //bracketleftbt
        symbolMap.addItem('\uf8f1', '\u23a7'); //bracelefttp
        symbolMap.addItem('\uf8f2', '\u23a8'); //braceleftmid
        symbolMap.addItem('\uf8f3', '\u23a9'); //braceleftbt
        symbolMap.addItem('\uf8f4', '\u23aa'); //braceex
        symbolMap.addItem('\uf8f5', '\u23ae'); //integralex
        symbolMap.addItem('\uf8f6', '\u239e'); //parenrighttp
        symbolMap.addItem('\uf8f7', '\u239f'); //parenrightex
        symbolMap.addItem('\uf8f8', '\u23a0'); //parenrightbt
        symbolMap.addItem('\uf8f9', '\u23a4'); //bracketrighttp
        symbolMap.addItem('\uf8fa', '\u23a5'); //bracketrightex
        symbolMap.addItem('\uf8fb', '\u23a6'); //bracketrightbt
        symbolMap.addItem('\uf8fc', '\u23ab'); //bracerighttp
        symbolMap.addItem('\uf8fd', '\u23ac'); //bracerightmid
        symbolMap.addItem('\uf8fe', '\u23ad'); //bracerightbt
    }

    public SymbolEncoding(FontObject fontObject) {
        super(fontObject);
    }

    @Override
    public boolean isSymbolEncoding() {
        // The name check is exact and case-sensitive, and CID fonts are rejected even when named
        // Symbol.
        if (!"Symbol".equals(font.getBaseFontName())){
            return false;
        }

        return !font.isCidFont();
    }

    @Override
    public String encode(String input) {
        // The output holds one char per input char, so its length equals the input's, and an empty
        // input gives an empty string.
        char[] symbolCodes = new char[input.length()];
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // One-element array used as an out parameter by tryGetValue; its value is used only
            // when has is true.
            Character[] code = {0};
            boolean has = symbolMap.tryGetValue(c, code);
            char symbolCode = code[0];
            if (has) {
                symbolCodes[i] = symbolCode;
            } else if (CharClassifier.isExtended(c)) {
                symbolCodes[i] = (char)(c & 0xff);
            } else {
                symbolCodes[i] = c;
            }
        }

        return StringHelper.fromChars(symbolCodes);
    }
}
