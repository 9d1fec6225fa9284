/*
 * Parses min-width with the inherited length parser and then refuses negative lengths and
 * percentages; the default is the shared default-length constant.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.LengthValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.units.PercentValue;
import com.belvovio.signature.internal.c.a.s.internal.units.PrimitiveValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class MinWidthProperty extends LengthValueParser {

    @Override
    public String getName() {
        return "min-width";
    }

    @Override
    public int getKind() {
        return 176;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.DEFAULT_LENGTH;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        CssValue value = super.parseTerm(term, resolver);
        // A result that is not a primitive value casts to null and skips the check, so it is
        // returned as the base parser produced it.
        PrimitiveValue length = TypeHelper.cast(value, PrimitiveValue.class);
        // Negative values of these unit kinds are rejected
        if (length != null && (TypeHelper.isInstance(length, LengthValue.class)
                || TypeHelper.isInstance(length, PercentValue.class)) &&
                length.getFloatValue(length.getType()) < 0) {
            // The sign is tested in the value's own unit type, so -1em and -3% both throw here
            // with their text. Zero passes, because only values below zero fail.
            throw CssErrors.invalidPropertyValue(length.getText());
        }
        return value;
    }
}
