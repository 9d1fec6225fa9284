/*
 * Maps numeric lexical types to value objects with a fixed unit code. Type 13 becomes a
 * CssIntegerNumeric built from the term's int value. Types 14 through 23, plus 48 and 49, become
 * CssNumeric values built from the float value. Any other type throws.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Value parser for common numbers and units.
 */
public abstract class PrimitiveConverter extends ConverterBase {
    // Checkstyle: MagicNumber OFF
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 13:
                // Only this case reads getIntValue. Type 14 uses the same unit code 1 with the
                // float value, so the two results differ only in their class and value.
                return new CssIntegerNumeric(term.getIntValue(), (short) 1);
            case 14:
                return new CssNumeric(term.getFloatValue(), (short) 1);
            case 15:
                // Unit codes do not follow type order. For example, type 18 maps to 8 while types
                // 19 and 20 map to 6 and 7, so each pairing has to be checked on its own when
                // editing.
                return new CssNumeric(term.getFloatValue(), (short) 3);
            case 16:
                return new CssNumeric(term.getFloatValue(), (short) 4);
            case 17:
                return new CssNumeric(term.getFloatValue(), (short) 5);
            case 18:
                return new CssNumeric(term.getFloatValue(), (short) 8);
            case 19:
                return new CssNumeric(term.getFloatValue(), (short) 6);
            case 20:
                return new CssNumeric(term.getFloatValue(), (short) 7);
            case 21:
                return new CssNumeric(term.getFloatValue(), (short) 9);
            case 22:
                return new CssNumeric(term.getFloatValue(), (short) 10);
            case 23:
                // Type 23 with unit code 2 is the same pairing that RangeConverter uses.
                return new CssNumeric(term.getFloatValue(), (short) 2);
            case 48:
                return new CssNumeric(term.getFloatValue(), (short) 19);
            case 49:
                return new CssNumeric(term.getFloatValue(), (short) 20);
            default:
                // Type 12 and dictionary names are not handled here; subclasses such as
                // NullAwareConverter and DictionaryConverter intercept them first.
                throw CssErrors.unsupportedLexicalUnit(term.getType());
        }
    }
    // Checkstyle: MagicNumber ON
}
