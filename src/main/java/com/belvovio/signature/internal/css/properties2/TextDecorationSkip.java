/*
 * Declares text-decoration-skip, kind 247, as a keyword property on the keyword-term parser base,
 * with six keywords in its static map and objects as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextDecorationSkip extends KeywordTermParser {

    /**
     * Shared by all instances and filled once; the base parser gets it through getLookup.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.put("none", CssConstants.CssValues.NONE);
        KEYWORDS.put("objects", CssConstants.CssValues.OBJECTS);
        KEYWORDS.put("spaces", CssConstants.CssValues.SPACES);
        KEYWORDS.put("ink", CssConstants.CssValues.INK);
        KEYWORDS.put("edges", CssConstants.CssValues.EDGES);
        KEYWORDS.put("box-decoration", CssConstants.CssValues.BOX_DECORATION);
    }

    @Override
    public String getName() {
        return "text-decoration-skip";
    }

    @Override
    public int getKind() {
        return 247;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // Unlike text-decoration-line, the default here is a single constant rather than a list,
        // matching the inherited single-term parseTerm that this class keeps.
        return CssConstants.CssValues.OBJECTS;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }
}
