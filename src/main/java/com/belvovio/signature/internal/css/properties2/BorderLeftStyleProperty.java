/*
 * Parses and resolves the border-left-style property from a fixed table of ten line-style
 * keywords, with none as the fallback. The inherited keyword parser reads the accepted words
 * through getLookup, so the static map is the whole vocabulary. resolveOrDefault handles only the
 * initial value itself and hands every other value to the base class.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class BorderLeftStyleProperty extends KeywordTermParser {
    /**
     * Shared by every instance and filled once by the static block when the class loads; getLookup
     * returns this same map, so a keyword added there becomes part of the table the parser sees.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    @Override
    public String getName() {
        return "border-left-style";
    }

    @Override
    public int getKind() {
        return 49;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    static {
        keywords.put("none", CssValues.NONE);
        keywords.put("hidden", CssValues.HIDDEN);
        keywords.put("dotted", CssValues.DOTTED);
        keywords.put("dashed", CssValues.DASHED);
        keywords.put("solid", CssValues.SOLID);
        keywords.put("double", CssValues.DOUBLE);
        keywords.put("groove", CssValues.GROOVE);
        keywords.put("ridge", CssValues.RIDGE);
        keywords.put("inset", CssValues.INSET);
        keywords.put("outset", CssValues.OUTSET);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue context, StyleResolver resolver, String propertyName, CssScope scope, CssValue value, int level) {
        // The initial keyword resolves to none, the same value getDefaultValue returns, so both
        // paths give the same result.
        if (value == CssValues.INITIAL) {
            return CssValues.NONE;
        }
        return super.resolveOrDefault(context, resolver, propertyName, scope, value, level);
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NONE;
    }
}
