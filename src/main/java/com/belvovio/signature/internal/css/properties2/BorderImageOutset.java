/*
 * Defines border-image-outset as a numeric property whose values are kept as a list. parseTerm
 * walks the term chain and hands each term to the numeric base parser, and the default is a
 * one-element list holding ZERO.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;

public class BorderImageOutset extends NumericValueParser {

    @Override
    public String getName() {
        return "border-image-outset";
    }

    @Override
    public int getKind() {
        return 42;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return new CssValueList(CssConstants.CssValues.ZERO);
    }

    @Override
    public CssValue parseTerm(CssTerm values, StyleResolver resolver) {
        CssValueList list = new CssValueList();
        CssTerm value = values;
        // Terms are followed through getPrevious until null, so the list order matches that chain.
        // A null first term yields an empty list rather than an error.
        while (value != null) {
            list.add(super.parseTerm(value, resolver));
            value = value.getPrevious();
        }
        return list;
    }
}
