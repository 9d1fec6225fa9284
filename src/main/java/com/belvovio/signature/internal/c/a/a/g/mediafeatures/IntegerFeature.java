/*
 * Shared base for numeric features such as color, grid and monochrome: the constructor measures
 * the value and stores it after TypeUtils.toBits.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

abstract class IntegerFeature extends MediaFeature {
    private int colorBits;

    protected IntegerFeature(String name, Element value) {
        super(name, value);
        // The value must be a CssNumeric or the cast throws ClassCastException; a null value
        // throws NullPointerException.
        this.colorBits = TypeUtils.toBits(Float.valueOf(((CssNumeric) value).measure((short) 1)), 13);
    }
}
