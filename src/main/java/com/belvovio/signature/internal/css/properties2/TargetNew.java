/*
 * Describes the target-new property, a keyword-only property with window, tab and none, defaulting
 * to window.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class TargetNew extends KeywordTermParser {
    /**
     * A static map shared by all instances and returned unchanged by getLookup. Window, the
     * default, is among its three entries, so the default can also be spelled in a style sheet.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    static {
        keywords.put("window", CssConstants.CssValues.WINDOW);
        keywords.put("tab", CssConstants.CssValues.TAB);
        keywords.put("none", CssConstants.CssValues.NONE);
    }

    @Override
    public String getName() {
        return "target-new";
    }


    @Override
    public int getKind() {
        return 295;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.WINDOW;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
