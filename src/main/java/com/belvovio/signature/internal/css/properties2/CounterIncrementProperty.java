/*
 * Parses counter-increment into a list of counter names and integer amounts, or into a single
 * inherit or none value. parseTerm walks the term chain through getPrevious and switches on each
 * term's type. Identifiers are checked against a one-entry keyword table. Resolution passes
 * straight to the base class, and none is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;

public class CounterIncrementProperty extends InitialValueParser {
    /**
     * Holds only none, filled by the static block; in parseTerm, any other identifier is added as
     * a counter name instead.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    @Override
    public String getName() {
        return "counter-increment";
    }

    @Override
    public int getKind() {
        return 84;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    static {
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        CssValueList result = new CssValueList();
        // A null term on entry skips the loop and returns an empty list rather than an error.
        while (term != null) {
            switch (term.getType()) {
                case 12:
                    // A type 12 term anywhere in the chain ends parsing and returns inherit,
                    // dropping any items already collected.
                    return CssValues.INHERIT;
                case 13:
                    // An integer term adds an integer length built from the term's int value.
                    result.add(new CssIntLength(term.getIntValue(), (short) 1));
                    break;
                case 35:
                    // An identifier found in the lookup can only be none; it returns none at once
                    // and discards earlier items. Any other identifier, for example a counter
                    // named chapter, is added as a string.
                    CssValue value = (CssValue) getLookup().get(term.getText());
                    if (value == null) {
                        result.add(CssString.ofString(term.getText()));
                        break;
                    }
                    return CssValues.NONE;
                default:
                    // Any other term type throws, with that type in the error.
                    throw CssErrors.unexpectedTermType(term.getType());
            }
            term = term.getPrevious();
        }
        return result;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String propertyName, CssScope scope, CssValue value, int index) {
        return super.resolveOrDefault(box, resolver, propertyName, scope, value, index);
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NONE;
    }
}
