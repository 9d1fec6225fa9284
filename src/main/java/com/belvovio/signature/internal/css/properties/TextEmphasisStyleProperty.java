/*
 * Converts one text-emphasis-style term by its lexical type. A type-35 term is looked up in the
 * keyword table, a type-12 term becomes the shared empty value, and a type-36 term is wrapped as a
 * keyword built from its unit text.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssKeyword;

public class TextEmphasisStyleProperty extends NamedReferenceConverter {
    /**
     * Returned by getLookup. The text-emphasis shorthand reads the lookup of the rule the context
     * holds under TextEmphasisStyle, the same key getLocation returns here.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("none", CssValues.StyleConstants.noneKeyword);
        keywords.put("filled", CssValues.StyleConstants.filledKeyword);
        keywords.put("open", CssValues.StyleConstants.openKeyword);
        keywords.put("dot", CssValues.StyleConstants.dotKeyword);
        keywords.put("circle", CssValues.StyleConstants.circleKeyword);
        keywords.put("double-circle", CssValues.StyleConstants.doubleCircleKeyword);
        keywords.put("triangle", CssValues.StyleConstants.triangleKeyword);
        keywords.put("sesame", CssValues.StyleConstants.sesameKeyword);
    }

    @Override
    public String getName() {
        return "text-emphasis-style";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextEmphasisStyle;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 35: {
                // The unit text is used as the key exactly as written, with no lowercasing here. A
                // name missing from the table, such as square, raises unknownNameError rather than
                // returning null.
                Element2 result = keywords.get(term.getUnit());
                if (result != null) {
                    return result;
                }
                throw unknownNameError(term.getUnit());
            }

            // Every type-12 term maps to the same shared constant, whatever its content.
            case 12:
                return CssValues.StyleConstants.emptyValue;

            // Any unit text is accepted here without consulting the table.
            case 36:
                return CssKeyword.ofKeyword(term.getUnit());

            // Any other lexical type throws, so only these three forms are valid.
            default:
                throw unknownTypeError(term.getType());
        }
    }
}
