/*
 * Parses counter-reset by walking a chain of terms into a list. Integers become CssIntLength
 * entries and other identifiers become CssString entries, while the none keyword or a type-12 term
 * replaces the whole result with one constant. Any other term type raises an unsupported-unit
 * error.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;

public class CounterResetProperty extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("none", CssConstants.CssValues.NONE);
    }

    @Override
    public String getName() {
        return ("counter-reset");
    }

    @Override
    public int getKind() {
        return 85;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // Each call builds a fresh list, so no default list instance is shared between callers.
        return new CssValueList(CssConstants.CssValues.NONE);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver sr) {
        CssValueList resultList = new CssValueList();

        while (term != null) {
            switch (term.getType()) {
                case 13: // integer
                    resultList.add(new CssIntLength(term.getIntValue(), (short) 1));
                    break;
                case 35: // identifier
                    // Only none is in the table, so a hit returns NONE at once and drops any
                    // entries already collected; a chain holding a name and then none yields NONE,
                    // not a list.
                    CssValue value = (CssValue) getLookup().get(term.getText());
                    if (value != null) {
                        return CssConstants.CssValues.NONE;
                    }
                    resultList.add(CssString.ofString(term.getText()));
                    break;
                case 12:
                    return CssConstants.CssValues.INHERIT;
                default:
                    throw CssErrors.unsupportedUnit(term.getType());
            }
            // The walk follows getPrevious links until it reaches null, and a null starting term
            // yields an empty list.
            term = term.getPrevious();
        }

        return resultList;
    }
}
