/*
 * Declares text-decoration-line, kind 246, as a keyword list. parseTerm runs every term of the
 * chain through the keyword-term parser base, which uses the five-keyword map from getLookup, and
 * the default is a one-element list holding NONE.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextDecorationLine extends KeywordTermParser {

    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.put("none", CssConstants.CssValues.NONE);
        KEYWORDS.put("underline", CssConstants.CssValues.UNDERLINE);
        KEYWORDS.put("overline", CssConstants.CssValues.OVERLINE);
        KEYWORDS.put("line-through", CssConstants.CssValues.LINE_THROUGH);
        KEYWORDS.put("blink", CssConstants.CssValues.BLINK);
    }

    @Override
    public String getName() {
        return "text-decoration-line";
    }

    @Override
    public int getKind() {
        return 246;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // Wraps NONE in a list so the default has the same list shape that parseTerm returns.
        return new CssValueList(CssConstants.CssValues.NONE);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

    @Override
    public CssValue parseTerm(CssTerm values, StyleResolver resolver) {
        CssValueList list = new CssValueList();
        CssTerm ti = values;
        // The first term is parsed before the null test, so values must not be null. Each further
        // term comes from getPrevious, so a chain of two terms gives a two-entry list in chain
        // order.
        do {
            list.add(super.parseTerm(ti, resolver));
            ti = ti.getPrevious();
        } while (ti != null);
        return list;
    }
}
