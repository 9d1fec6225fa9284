/*
 * Parses the font-size-adjust longhand. Its dictionary holds the single keyword auto, and the base
 * converter does the parsing. convert then applies a unit check to numeric results, so a number in
 * the wrong unit is reported as an invalid value.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class FontSizeAdjust extends DictionaryConverter {
    /**
     * Filled once by the static block and shared by every instance through getDictionary.
     */
    private static StringMap<Element2> keywords;

    @Override
    public String getName() {
        return "font-size-adjust";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT_SIZE_ADJUST;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return FontSizeAdjust.keywords;
    }

    @Override
    public Element2 convert(final TermValue term, final CssContext context) {
        final Element2 value = super.convert(term, context);
        // Only values with type code 1 whose code is not 23 are checked further. Among those, a
        // CssNumeric must have unit type 1 or its display text is reported as invalid. Values with
        // any other type code are returned unchanged.
        if (value.getTypeCode() == 1 && (((ShortValue) value).getCode() != 23)) {
            final CssNumeric number = TypeUtils.tryCast(value, CssNumeric.class);
            if (number != null && number.getUnitType() != 1) {
                throw CssErrors.invalidPropertyValue(number.getDisplay());
            }
        }
        return value;
    }

    static {
        FontSizeAdjust.keywords = new StringMap<Element2>();
        // The keyword auto maps to the shared none constant, not to a separate auto value.
        FontSizeAdjust.keywords.put("auto", StyleConstants.noneKeyword);
    }
}
