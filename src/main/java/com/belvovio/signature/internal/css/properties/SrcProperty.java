/*
 * Converts a src value into a list by walking the operand chain and picking an element for each
 * term by its type code. Type 0 becomes a CssIdent, types 24 and 36 become a CssUrl built from the
 * term's unit text, and type 41 becomes a CssFunction. When a function term has a previous term,
 * that run of terms is joined into a CssKeyword and passed along with the function. Any other type
 * stops the conversion with an unsupported-lexical-unit error.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.ConverterBase;
import com.belvovio.signature.internal.css.value.CssFunction;
import com.belvovio.signature.internal.css.value.CssIdent;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.css.value.CssUrl;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class SrcProperty extends ConverterBase
{
    @Override
    public String getName() {
        return "src";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SRC;
    }
    
    @Override
    public Element2 convert(final TermValue value, final CssContext context) {
        final ElementList2 list = new ElementList2();
        TermValue current;
        for (current = value; current != null; current = current.getOperand()) {
            switch (current.getType()) {
                case 0: {
                    list.add(new CssIdent(current));
                    break;
                }
                case 24:
                case 36: {
                    list.add(new CssUrl(current.getUnit()));
                    break;
                }
                case 41: {
                    CssKeyword keyword = null;
                    // The keyword text is built from the terms that start at getPrevious and
                    // follow getOperand. Each accepted term's unit string is appended, with a
                    // single space before every one but the first, so the units "a" and then "b"
                    // give "a b".
                    if (current.getPrevious() != null) {
                        String value2 = StringUtils.emptyString;
                        TermValue current2;
                        for (current2 = current.getPrevious(); current2 != null; current2 = current2.getOperand()) {
                            switch (current2.getType()) {
                                case 35:
                                case 36: {
                                    if (value2.length() != 0) {
                                        value2 = StringUtils.concat(value2, " ");
                                    }
                                    value2 = StringUtils.concat(value2, current2.getUnit());
                                    continue;
                                }
                                // A term of any other type in that run aborts the whole conversion
                                // with an unsupported-lexical-unit error.
                                default: {
                                    throw CssErrors.unsupportedLexicalUnit(current.getType());
                                }
                            }
                        }
                        keyword = new CssKeyword(value2);
                    }
                    // The last character of the string value is cut off to form the function name,
                    // so a value of length 7 keeps its first 6 characters.
                    final String name = current.getStringValue();
                    if (keyword != null) {
                        list.add(new CssFunction(StringUtils.substring(name, 0, name.length() - 1), keyword));
                        break;
                    }
                    // Without a previous term, the function carries no keyword.
                    list.add(new CssFunction(StringUtils.substring(name, 0, name.length() - 1)));
                    break;
                }
                default: {
                    throw CssErrors.unsupportedLexicalUnit(current.getType());
                }
            }
        }
        return list;
    }
}
