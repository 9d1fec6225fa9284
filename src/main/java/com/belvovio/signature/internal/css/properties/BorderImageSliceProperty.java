/*
 * Handles border-image-slice. The dictionary holds only "fill", and convert turns each link of the
 * operand chain into a style value through the inherited dictionary conversion, gathering them in
 * order into one list.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValueList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderImageSliceProperty extends DictionaryConverter {
    private static StringMap<StyleValue> valueMap = new StringMap();

    @Override
    public String getName() {
        return "border-image-slice";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderImageSlice;
    }

    @Override
    public StringMap<StyleValue> getDictionary() {
        // Returns the static map, not a copy, so any change to it affects every instance.
        return valueMap;
    }

    @Override
    public StyleValue convert(TermValue term, CssContext context) {
        StyleValueList value = new StyleValueList();
        // Stops when getOperand returns null. A null starting term gives an empty list, and each
        // further link adds one entry.
        for (TermValue e = term; e != null; e = e.getOperand()) {
            value.add(super.convert(e, context));
        }
        return value;
    }

    static {
        valueMap.put("fill", CssValues.StyleConstants.fillKeyword);
    }
}
