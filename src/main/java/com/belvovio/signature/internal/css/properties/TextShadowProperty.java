/*
 * Converts a text-shadow value into a list of at most four elements, handling each chained term by
 * its position. A leading none ends parsing with a one-element list. Positions 0 and 1 use the
 * inherited primitive conversion, position 2 uses it or the color rule depending on type, and
 * position 3 always uses the color rule fetched from the context.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;

public class TextShadowProperty extends PrimitiveConverter {
    @Override
    public String getName() {
        return "text-shadow";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextShadow;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        ElementList2 result = new ElementList2();
        // index counts the terms already consumed and selects how the current term is handled.
        int index = 0;
        TermValue current = term;
        while (current != null) {
            switch (index) {
                case 0: {
                    // A type-35 term in first place must match none, and any other name throws, so
                    // a color can never lead the value.
                    if (35 == current.getType()) {
                        if (StringUtils.matchesKeyword("none", current.getUnit(), (short) 3)) {
                            result.add(CssValues.StyleConstants.noneKeyword);
                            // Returning here drops any terms that follow none.
                            return result;
                        }
                        throw unknownNameError(term.getUnit());
                    }
                    result.add(super.convert(current, context));
                    break;
                }

                case 1: {
                    result.add(super.convert(current, context));
                    break;
                }

                // A type-35 term here goes to the color rule. For example, 1px 2px red yields two
                // primitives and a color, while 1px 2px 3px red yields three primitives and a
                // color.
                case 2: {
                    if (35 == current.getType()) {
                        result.add(context.getRuleByKey(CssPropertyName.Color).convert(current, context));
                    } else {
                        result.add(super.convert(current, context));
                    }
                    break;
                }

                case 3: {
                    // The fourth term goes to the color rule whatever its type.
                    result.add(context.getRuleByKey(CssPropertyName.Color).convert(current, context));
                    break;
                }

                default: {
                    // A fifth term throws, which caps the value at four terms.
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }
            }

            current = current.getOperand();
            index++;
        }

        return result;
    }
}
