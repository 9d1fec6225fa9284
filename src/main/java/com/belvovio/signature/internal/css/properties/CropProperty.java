/*
 * Parses the crop property. A term of type 12 becomes the empty value, a type 35 term must name
 * the auto keyword, and a type 38 or 41 term is read as four components chained by operands with
 * separators between them, giving a CssRect or CssInsetRect. Each component goes through
 * parseComponent, which allows auto and otherwise falls back to the inherited primitive
 * conversion. Any other input throws.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.css.value.CssInsetRect;
import com.belvovio.signature.internal.css.value.CssRect;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;

/**
 * Parser for the "crop" property
 */
public class CropProperty extends PrimitiveConverter {

    @Override
    public String getName() {
        return "crop";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Crop;
    }

    @Override
    public StyleValue convert(TermValue term, CssContext context) {
        // Every case either assigns value or throws, so the null start is never returned.
        StyleValue value = null;
        TermValue current = term;
        switch (term.getType()) {
            case 12:
            {
                value = StyleConstants.emptyValue;
                break;
            }
            case 35:
            {
                // Any other unit text is rejected with unknownName carrying that text.
                if (StringUtils.matchesPrefix(term.getUnit(), StyleConstants.autoKeyword.getText(), (short) 3)) {
                    value = StyleConstants.autoKeyword;
                } else {
                    throw unknownName(term.getUnit());
                }
                break;
            }
            // rect(...) or inset-rect(...) with four separated components
            case 38:
            case 41:
            {
                // Type 41 is accepted only when its string value matches the inset-rect( prefix;
                // type 38 skips this check.
                if (term.getType() == 41 && !StringUtils.matchesPrefix(term.getStringValue(), "inset-rect(", (short) 3)) {
                    throw unexpectedToken(term);
                }

                // The first component is taken from getPrevious of the function term, and later
                // ones are reached through getOperand; a missing first component is a bad rect
                // literal.
                current = term.getPrevious();
                if (current == null) {
                    throw badLiteral("rect");
                }

                ShortValue top = parseComponent(current, context);
                current = current.getOperand();
                // Between two components the next operand must be a type 0 term; a missing or
                // different term rejects the literal.
                if (current == null || current.getType() != 0) {
                    throw badLiteral("rect");
                }

                current = current.getOperand();
                if (current == null) {
                    throw badLiteral("rect");
                }

                ShortValue right = parseComponent(current, context);
                current = current.getOperand();
                if (current == null || current.getType() != 0) {
                    throw badLiteral("rect");
                }

                current = current.getOperand();
                if (current == null) {
                    throw badLiteral("rect");
                }

                ShortValue bottom = parseComponent(current, context);
                current = current.getOperand();
                if (current == null || current.getType() != 0) {
                    throw badLiteral("rect");
                }

                current = current.getOperand();
                if (current == null) {
                    throw badLiteral("rect");
                }

                ShortValue left = parseComponent(current, context);
                current = current.getOperand();
                // Exactly four components are allowed, so a fifth one after left rejects the
                // literal here.
                if (current != null) {
                    throw badLiteral("rect");
                }

                // The components are stored as top, right, bottom, left, in the order they were
                // read.
                if (term.getType() == 41) {
                    value = new CssInsetRect(top, right, bottom, left);
                } else {
                    value = new CssRect(top, right, bottom, left);
                }

                break;
            }
            default:
                throw unexpectedToken(term);
        }

        return value;
    }

    /**
     * Converts one rect component. The auto keyword is returned as is, other type 35 unit text
     * throws unknownName, and every other term goes to the inherited convert, whose result is cast
     * to ShortValue.
     */
    ShortValue parseComponent(TermValue term, CssContext context) {
        if (term.getType() == 35) {
            if (StringUtils.matchesPrefix(term.getUnit(), StyleConstants.autoKeyword.getText(), (short) 3)) {
                return StyleConstants.autoKeyword;
            }

            throw unknownName(term.getUnit());
        }

        return (ShortValue) super.convert(term, context);
    }
}
