/*
 * Converts a padding-bottom value with the inherited NullAwareConverter conversion and then
 * refuses negatives. When the result is a CssValue that is a CssIntegerNumeric or CssNumeric, its
 * measure in its own type must not be below zero; otherwise CssErrors.invalidPropertyValue is
 * thrown with the display text.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.vendor.html.engine.css.datatypes.CssValue;

/**
 * CssPropertyName padding-bottom
 */
public class PaddingBottom extends NullAwareConverter {

    @Override
    public String getName() {
        return "padding-bottom";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.PADDING_BOTTOM;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        Element2 result = super
                .convert(term, context);
        CssValue res = TypeUtils.asType(result, CssValue.class);
        // The test is strictly below zero, so a measure of 0 passes and -2 is rejected; a null
        // res, or a value of neither numeric class, is returned untouched.
        if (res != null
                && (TypeUtils.isInstanceOf(res, CssIntegerNumeric.class) || TypeUtils
                .isInstanceOf(res, CssNumeric.class))
                && res.measure(res.getType()) < 0) {
            throw CssErrors.invalidPropertyValue(res.getDisplay());
        }
        return result;
    }
}
