/*
 * Supplies the four border-image-repeat keywords and converts a value term by term. convert walks
 * the operand chain and collects the inherited keyword conversion of each link into one
 * StyleValueList.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValueList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderImageRepeatProperty extends InitialKeywordParser {
    /**
     * A static table shared by every instance, filled once by the static initializer with stretch,
     * repeat, round and space.
     */
    private static StringMap<StyleValue> valueMap = new StringMap();

    @Override
    public String getName() {
        return "border-image-repeat";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderImageRepeat;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        return valueMap;
    }

    @Override
    public StyleValue convert(TermValue term, CssContext context) {
        StyleValueList value = new StyleValueList();
        // Stops when getOperand returns null. A null term gives an empty list, and a two-term
        // chain gives two entries in chain order.
        for (TermValue e = term; e != null; e = e.getOperand()) {
            value.add(super.convert(e, context));
        }
        return value;
    }

    static {
        valueMap.put("stretch", CssValues.StyleConstants.stretchKeyword);
        valueMap.put("repeat", CssValues.StyleConstants.repeatKeyword);
        valueMap.put("round", CssValues.StyleConstants.roundKeyword);
        valueMap.put("space", CssValues.StyleConstants.spaceKeyword);
    }
}
