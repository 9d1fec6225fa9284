/*
 * Defines min-height with a default of zero. Its parseTerm reuses the base parser and then rejects
 * negative lengths. Other terms, including keywords and numeric values that are not CssIntLength
 * or CssFloatLength, are returned exactly as the base parser produced them.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.units.CssNumericValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;

public class MinHeightProperty extends KeywordValueParser
{
    @Override
    public String getName() {
        return "min-height";
    }

    @Override
    public int getKind() {
        return 175;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.ZERO;
    }

    @Override
    public CssValue parseTerm(CssToken token, StyleResolver resolver) {
        CssValue term = super.parseTerm(token, resolver);
        // Yields null for a term that is not a CssNumericValue, which skips every check below.
        CssNumericValue valueTerm = TypeHelper.cast(term, CssNumericValue.class);
        if (valueTerm != null) {
            if (TypeHelper.isOfType(valueTerm, CssIntLength.class) ||
                    TypeHelper.isOfType(valueTerm, CssFloatLength.class)) {
                // Reads the value in its own units, so the sign test needs no conversion. A value
                // of -5 in any unit is rejected, and 0 is accepted.
                float currentValue = valueTerm.getValueIn(valueTerm.getUnits());

                if (currentValue < 0.0F) {
                    // The error carries the term's original text.
                    throw CssErrors.invalidPropertyValue(valueTerm.getText());
                }
            }
        }
        return term;
    }
}
