/*
 * Maps the six keywords accepted by drop-initial-before-adjust to shared constant values and
 * exposes that map to the initial-value parser base through getLookup. The default is
 * text-before-edge.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class DropInitialBeforeAdjust extends InitialValueParser {

    /**
     * Filled once in the static block and shared by all instances through getLookup.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.put("before-edge", CssConstants.CssValues.BEFORE_EDGE);
        KEYWORDS.put("text-before-edge", CssConstants.CssValues.TEXT_BEFORE_EDGE);
        KEYWORDS.put("central", CssConstants.CssValues.CENTRAL);
        KEYWORDS.put("middle", CssConstants.CssValues.MIDDLE);
        KEYWORDS.put("hanging", CssConstants.CssValues.HANGING);
        KEYWORDS.put("mathematical", CssConstants.CssValues.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return "drop-initial-before-adjust";
    }

    @Override
    public int getKind() {
        return 96;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // The default is one of the mapped values, the same TEXT_BEFORE_EDGE constant registered
        // under "text-before-edge".
        return CssConstants.CssValues.TEXT_BEFORE_EDGE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

}
