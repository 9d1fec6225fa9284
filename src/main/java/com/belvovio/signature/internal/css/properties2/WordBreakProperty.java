/*
 * Treats word-break as a terminal keyword property whose static table maps normal, keep-all and
 * break-all to CssValue constants read through getLookup, with NORMAL as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class WordBreakProperty extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("normal", CssConstants.CssValues.NORMAL);
        keywords.put("keep-all", CssConstants.CssValues.KEEP_ALL);
        keywords.put("break-all", CssConstants.CssValues.BREAK_ALL);
    }

    @Override
    public String getName() {
        return ("word-break");
    }

    @Override
    public int getKind() {
        return 286;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // The default is the constant that the keyword normal maps to in the table, so the two are
        // the same object and compare equal by reference.
        return CssConstants.CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
