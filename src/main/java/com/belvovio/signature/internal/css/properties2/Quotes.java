/*
 * Describes the quotes property, a terminal property parsed term by term. A type-12 term becomes
 * inherit, a keyword must be none, and a run of string terms becomes a list of strings whose count
 * must be even. Anything else is rejected.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class Quotes extends FunctionCallParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    static {
        keywords.put("none", CssConstants.CssValues.NONE);
    }


    @Override
    public String getName() {
        return "quotes";
    }


    @Override
    public int getKind() {
        return 216;
    }


    @Override
    public boolean isTerminal() {
        return true;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NONE;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }


    @Override
    public CssValue parseTerm(CssTerm value, StyleResolver styles) {
        switch (value.getType()) {
            case 12:
                return CssConstants.CssValues.INHERIT;
            case 35:
                // The keyword text is looked up exactly as written, with no lowercasing here.
                CssValue keyword = (CssValue) getLookup().get(value.getText());
                if (keyword != null) {
                    return keyword;
                }
                throw unknownKeyword(value.getText());
            case 36:
                // Quotes come as a run of string terms, read pairwise
                CssValueList result = new CssValueList();
                // The walk starts at the given term and follows getPrevious, so the list holds
                // that term first and earlier terms after it. It stops at a term with no
                // predecessor, and a predecessor of any other type aborts the parse.
                while (value != null) {
                    result.add(CssString.ofIdentifier(value.getText()));
                    value = value.getPrevious();
                    if (value != null && value.getType() != 36) {
                        throw unexpectedType(value.getType());
                    }
                }
                // For example, four strings give two pairs and are returned. Three strings throw,
                // naming the text of the last string added, which is the earliest one in the run.
                if (result.size() % 2 == 1) {
                    throw oddQuoteCount(result.get(result.size() - 1).getText());
                }
                return result;
            default:
                throw unexpectedType(value.getType());
        }
    }
}
