/*
 * Parses the background-size value by giving the inherited initial-value parser a keyword table of
 * cover, contain and auto. The parseTerm override walks the linked chain of terms and parses each
 * one in turn. A cover or contain result is returned alone, and all other results are gathered
 * into a value list. The default is a one-item list holding auto.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class BackgroundSizeProperty extends InitialValueParser {

    /**
     * One table is shared by every instance; the static block fills it once when the class loads,
     * and getLookup hands out this same map.
     */
    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("cover", CssValues.COVER);
        keywords.put("contain", CssValues.CONTAIN);
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "background-size";
    }

    @Override
    public int getKind() {
        return 25;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return new CssValueList(CssValues.AUTO);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        // The list gets one entry per parsed term, in chain order; if the first term is null, an
        // empty list is returned.
        CssValueList list = new CssValueList();
        while (term != null) {
            CssValue value = super.parseTerm(term, resolver);
            // The comparison is by identity with the shared constants, and the method returns at
            // the first cover or contain. Any entries already added, and any terms after it, are
            // dropped: "cover" yields COVER, while "10px auto" yields a two-item list.
            if (CssValues.COVER == value || CssValues.CONTAIN == value) {
                return value;
            }
            list.add(value);
            term = term.getNext();
        }
        return list;
    }
}
