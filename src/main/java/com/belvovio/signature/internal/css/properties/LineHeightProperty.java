/*
 * Converts line-height values: DictionaryConverter does the base conversion with normal as the one
 * keyword, then convert swaps initial for normal and rejects negative numbers. getInitialValue
 * supplies the value that replaces initial.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.core.html.engine.css.units.CssValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class LineHeightProperty extends DictionaryConverter {
    
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("normal", StyleConstants.NormalKeyword);
    }
    
    @Override
    public String getName() {
        return "line-height";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.LineHeight;
    }
    
    public Element2 getInitialValue() {
        return StyleConstants.NormalKeyword;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return keywordValues;
    }
    
    @Override
    public Element2 convert(TermValue value, CssContext ctx) {
        Element2 result = super.convert(value, ctx);
        // Compares by reference against the shared constant, so the initial keyword is replaced by
        // normal rather than returned as is.
        if (result == StyleConstants.InitialKeyword) {
            return getInitialValue();
        } else {
            // The null check below covers results that do not turn into a CssValue, and these are
            // returned unchanged.
            CssValue cssValue = (CssValue)TypeUtils.as(result, CssValue.class);
            // "Negative values are illegal."
            if ((cssValue != null)
                && (TypeUtils.isInstance(cssValue, CssIntegerNumeric.class)
                    || TypeUtils.isInstance(cssValue, CssNumeric.class))
                && (cssValue.measure(cssValue.getType()) < 0)) {
                // Only number values are checked, and only for strictly below zero: -1.2, measured
                // in its own type, gives -1.2 < 0 and throws, while 0 passes. Other CssValue kinds
                // skip the check.
                throw CssErrors.invalidPropertyValue(cssValue.getDisplay());
            } else {
                return result;
            }
        }
    }
    
}
