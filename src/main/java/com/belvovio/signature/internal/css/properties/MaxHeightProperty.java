/*
 * Parses max-height by letting the inherited DictionaryConverter turn the term into a value, with
 * none as the only dictionary keyword, and then rejecting negative numbers. convert is the only
 * place that adds a check on top of the base conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.core.document.rendering.css.value.CssValue;

/**
 * Parser for the "max-height" property
 */
public class MaxHeightProperty extends DictionaryConverter {
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();
        keywords.put("none", StyleConstants.noneKeyword);
    }

    @Override
    public String getName() {
        return "max-height";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.MaxHeight;
    }

    @Override
    public StringMap<StyleValue> getDictionary() {
        return keywords;
    }

    @Override
    public StyleValue convert(TermValue term, CssContext context) {
        // The base conversion runs first. Its result is tried as a CssValue, and a result that is
        // not one skips the check and is returned unchanged.
        StyleValue value = super.convert(term, context);
        CssValue _value = TypeUtils.tryCast(value, CssValue.class);

        // Only CssIntegerNumeric and CssNumeric values are measured, each in its own unit type. A
        // measure below zero, such as -5px, throws with the value's display text, while 0 passes.
        if (_value != null && (TypeUtils.isInstanceOf(_value, CssIntegerNumeric.class) || TypeUtils.isInstanceOf(_value, CssNumeric.class)) && _value.measure(_value.getType()) < 0) {
            throw CssErrors.invalidPropertyValue(_value.getDisplay());
        }

        return value;
    }
}
