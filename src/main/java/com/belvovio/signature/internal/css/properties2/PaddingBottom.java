/*
 * Declares padding-bottom, kind 199, with a ZERO default, and adds a sign check to keyword-value
 * parsing. Each parsed term that is an int or float length is converted through toPixels and
 * rejected when the result is negative.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.cssom.CssUnitValue;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PaddingBottom extends KeywordValueParser {

    @Override
    public String getName() {
        return "padding-bottom";
    }

    @Override
    public int getKind() {
        return 199;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.ZERO;
    }

    @Override
    public CssValue parseTerm(CssTerm component, StyleResolver resolver) {
        CssValue result = super.parseTerm(component, resolver);
        // Only results that cast to a CssUnitValue of the int or float length types are checked;
        // anything else is returned unchanged.
        CssUnitValue value = TypeHelper.cast(result, CssUnitValue.class);
        // negative padding lengths are rejected
        if (value != null &&
                (TypeHelper.isInstance(value, CssIntLength.class) || TypeHelper.isInstance(value, CssFloatLength.class))) {
            float dimension = value.toPixels(value.getValue());
            // The test is strict, so zero passes: a length converting to 0 is kept, while one
            // converting to -3 throws the invalid-property-value error built from the value's
            // name.
            if (0 > dimension) {
                throw CssErrors.invalidPropertyValue(value.getName());
            }
        }
        return result;
    }
}
