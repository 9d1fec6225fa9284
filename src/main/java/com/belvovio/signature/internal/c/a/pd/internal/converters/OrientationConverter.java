/*
 * Converts Toggle values to "portrait" or "landscape" and back. Tokens are lowercased before
 * lookup, and anything else throws ArgumentException3 in either direction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents Toggle -> Keyword and Keyword -> Toggle converter for orientations.
 */
public class OrientationConverter extends AbstractKeywordConverter<Toggle> {
    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex(new String[] { "portrait", "landscape" });

    @Override
    public String format(Toggle value) {
        // Code 0 is "portrait" and code 1 is "landscape", the same order as KEYWORDS.
        switch (value.getValue()) {
            case 0:
                return "portrait";
            case 1:
                return "landscape";
            default:
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, Toggle[] result) {
        // "Landscape" lowercases to position 1 and gives LANDSCAPE. An unknown token throws rather
        // than returning false, so a value that returns is always true.
        switch (KEYWORDS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = Toggle.PORTRAIT;
                return true;
            case 1:
                result[0] = Toggle.LANDSCAPE;
                return true;
            default:
                throw new ArgumentException3("value");
        }
    }
}
