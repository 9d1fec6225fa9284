/*
 * Parses richness with the inherited numeric parser and accepts only results of unit type 1 whose
 * value is between 0 and 100 inclusive. The default is the shared default-number constant.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.units.PrimitiveValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

// Defines the richness property
public class RichnessProperty extends NumericValueParser {

    @Override
    public String getName() {
        return "richness";
    }

    @Override
    public int getKind() {
        return 221;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.DEFAULT_NUMBER;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        // When the cast yields null, both checks are skipped and null is returned.
        PrimitiveValue number = TypeHelper.cast(super.parseTerm(term, resolver), PrimitiveValue.class);
        if (number != null) {
            // Any other unit type is rejected with the term's text before the range is tested.
            if (number.getType() != 1) {
                throw CssErrors.invalidPropertyValue(number.getText());
            }
            float value = number.getFloatValue((short) 1);
            // Both ends are inclusive: 0 and 100 pass, while -1 and 100.5 throw.
            if (value < 0 || value > 100) {
                throw CssErrors.invalidPropertyValue(number.getText());
            }
        }
        return number;
    }
}
