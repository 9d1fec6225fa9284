/*
 * Describes the drop-initial-after-adjust property on top of InitialValueParser, with seven
 * alignment keywords and text-after-edge as default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class DropInitialAfterAdjust extends InitialValueParser {
    /**
     * Each keyword string maps to the CssConstants value of the same name. The map is static,
     * filled once in the static block and handed out unchanged by getLookup, so every instance and
     * caller sees the same entries.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    static {
        keywords.put("central", CssConstants.CssValues.CENTRAL);
        keywords.put("middle", CssConstants.CssValues.MIDDLE);
        keywords.put("after-edge", CssConstants.CssValues.AFTER_EDGE);
        keywords.put("text-after-edge", CssConstants.CssValues.TEXT_AFTER_EDGE);
        keywords.put("ideographic", CssConstants.CssValues.IDEOGRAPHIC);
        keywords.put("alphabetic", CssConstants.CssValues.ALPHABETIC);
        keywords.put("mathematical", CssConstants.CssValues.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return "drop-initial-after-adjust";
    }


    @Override
    public int getKind() {
        return 94;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.TEXT_AFTER_EDGE;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
