/*
 * Parses the font-size longhand. The base DictionaryConverter resolves the term, using the keyword
 * map returned by getDictionary, and convert post-processes the result: initial is replaced by
 * medium, and negative numeric sizes are rejected.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.thirdparty.markup.html.engine.value.CssValue;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontSize extends DictionaryConverter {
    /**
     * Filled once in the static initializer and shared by every instance through getDictionary.
     */
    private static StringMap<Element2> keywords;

    @Override
    public String getName() {
        return "font-size";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT_SIZE;
    }

    public Element2 getDefaultValue() {
        // Returned in place of initial, so initial and medium produce the same shared constant.
        return StyleConstants.mediumKeyword;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return FontSize.keywords;
    }

    @Override
    public Element2 convert(final TermValue term, final CssContext context) {
        final Element2 value = super.convert(term, context);
        // An identity comparison, so it matches only the shared initial constant returned by the
        // base converter.
        if (value == StyleConstants.initialKeyword) {
            return getDefaultValue();
        }
        // negative sizes are rejected
        final CssValue cssValue = TypeUtils.tryCast(value, CssValue.class);
        // Only CssIntegerNumeric and CssNumeric values are range-checked. Each is measured in its
        // own unit type, so any value below zero fails and zero passes.
        if (cssValue != null && (TypeUtils.isInstance(cssValue, CssIntegerNumeric.class) ||
                TypeUtils.isInstance(cssValue, CssNumeric.class)) && cssValue.measure(cssValue.getUnitType()) < 0.0f) {
            throw CssErrors.invalidPropertyValue(cssValue.getDisplay());
        }
        return value;
    }

    static {
        FontSize.keywords = new StringMap<Element2>();
        // Eight absolute size keywords, from xx-small to xxx-large, followed by the two relative
        // ones, larger and smaller.
        FontSize.keywords.put("xx-small", StyleConstants.xxSmallKeyword);
        FontSize.keywords.put("x-small", StyleConstants.xSmallKeyword);
        FontSize.keywords.put("small", StyleConstants.smallKeyword);
        FontSize.keywords.put("medium", StyleConstants.mediumKeyword);
        FontSize.keywords.put("large", StyleConstants.largeKeyword);
        FontSize.keywords.put("x-large", StyleConstants.xLargeKeyword);
        FontSize.keywords.put("xx-large", StyleConstants.xxLargeKeyword);
        FontSize.keywords.put("xxx-large", StyleConstants.xxxLargeKeyword);
        FontSize.keywords.put("larger", StyleConstants.largerKeyword);
        FontSize.keywords.put("smaller", StyleConstants.smallerKeyword);
    }
}
