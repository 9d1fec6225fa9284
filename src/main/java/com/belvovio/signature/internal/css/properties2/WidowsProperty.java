/*
 * Parses widows from a single term: type 12 becomes INHERIT, and type 13 becomes a float length
 * built from the term's integer value. Any other type raises the unsupportedUnit error;
 * DEFAULT_WIDOWS is the default.
 */
package com.belvovio.signature.internal.css.properties2;

public class WidowsProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser {
    @Override
    public String getName() {
        return "widows";
    }

    @Override
    public int getKind() {
        return 284;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.DEFAULT_WIDOWS;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue parseTerm(
            com.belvovio.signature.internal.shaded.core.slides.internal.props.CssTerm value,
            com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver) {
        // Does not call the base parseTerm, so only these two term types are accepted here.
        switch (value.getType()) {
            case 12:
                return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.INHERIT;
            case 13:
                // E.g. a type 13 term with integer value 3 yields a CssFloatLength of 3 in unit
                // code 1.
                return new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(value.getIntValue(),
                        (short) 1);
            default:
                throw com.belvovio.signature.internal.c.a.s.internal.props.CssErrors.unsupportedUnit(value.getType());
        }
    }
}
