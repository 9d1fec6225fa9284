/*
 * Converts a box-shadow value by walking the term chain through getOperand and adding one
 * converted element per term to a list. An identifier becomes the none or inset keyword when it is
 * in the map; otherwise it goes to the context's Color rule. A type 0 term adds a comma marker,
 * and any other type uses the base DictionaryConverter conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

/**
 * Represents the box shadow property.
 */
public class BoxShadow extends DictionaryConverter {
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    @Override
    public String getName() {
        return "box-shadow";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BoxShadow;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue value, CssContext ctx) {
        // Results are kept in input order. The walk stops when getOperand returns null, so a null
        // first term gives an empty list.
        ElementList2 list = new ElementList2();
        while (value != null) {
            switch (value.getType()) {
                case 35:
                    // The unit text is normalized before lookup, so a match needs
                    // StringUtils.normalize to produce the same form as the keys put in the static
                    // block.
                    String unit = StringUtils.normalize(value.getUnit());
                    Element2 element = keywords.get(unit);
                    if (element != null)
                        list.add(element);
                    else
                        // identifiers other than the keywords are handed to the color converter
                        list.add(ctx.getRuleByKey(CssPropertyName.Color).convert(value, ctx));
                    value = value.getOperand();
                    break;
                case 12:
                    // A type 12 term ends the walk at once and returns emptyValue, dropping
                    // anything already collected in the list.
                    return StyleConstants.emptyValue;
                case 0:
                    list.add(StyleConstants.commaKeyword);
                    value = value.getOperand();
                    break;
                default:
                    list.add(super.convert(value, ctx));
                    value = value.getOperand();
                    break;
            }
        }
        return list;
    }

    static {
        keywords.put("none", StyleConstants.noneKeyword);
        keywords.put("inset", StyleConstants.insetKeyword);
    }

}
