/*
 * Defines opacity with ONE as the default. parseTerm maps a single token straight to a value by
 * token type, and resolveOrDefault clamps the resolved number into the range 0 to 1.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class OpacityProperty extends KeywordValueParser
{
    @Override
    public String getName() {
        return "opacity";
    }

    @Override
    public int getKind() {
        return 185;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.ONE;
    }

    @Override
    public CssValue parseTerm(CssToken token, StyleResolver resolver) {
        CssValue valueTerm;
        // Type 12 maps to INHERIT. Types 13 and 14 read an integer or a float into a
        // CssFloatLength with unit 1, and any other token type throws with that type.
        switch (token.getType()) {
            case 12:
                valueTerm = CssValues.INHERIT;
                break;
            case 13:
                valueTerm = new CssFloatLength(token.getIntValue(), (short) 1);
                break;
            case 14:
                valueTerm = new CssFloatLength(token.getFloatValue(), (short) 1);
                break;
            default:
                throw CssErrors.unsupportedUnit(token.getType());
        }
        return valueTerm;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue element, StyleResolver resolver, String pseudoElement, CssScope where, CssValue cssValue, int propertyIndex) {
        CssValue adjustedValue;
        // Assumes the base resolution yields a CssFloatLength, as parseTerm builds for numbers;
        // the cast throws otherwise.
        CssFloatLength withBackupValue = (CssFloatLength) super.resolveOrDefault(element, resolver, pseudoElement, where, cssValue, propertyIndex);
        float floatValue = withBackupValue.getValueIn(withBackupValue.getUnits());

        // Example: 1.5 becomes ONE, -0.2 becomes ZERO, and 0.4 is returned as the resolved object
        // itself. The bounds 0 and 1 are kept as they are.
        if (floatValue < 0F) {
            adjustedValue = CssValues.ZERO;
        } else if (floatValue > 1F) {
            adjustedValue = CssValues.ONE;
        } else {
            adjustedValue = withBackupValue;
        }
        return adjustedValue;
    }
}
