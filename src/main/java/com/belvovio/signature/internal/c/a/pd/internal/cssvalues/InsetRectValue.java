/*
 * Serializes the four sides held by RectValue as an inset-rect() function; setting the value from
 * text throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class InsetRectValue extends RectValue
{
    public InsetRectValue(CSSPrimitiveValue top, CSSPrimitiveValue right, CSSPrimitiveValue bottom, CSSPrimitiveValue left)
    {
        super(top, right, bottom, left);
    }

    public String getCSSText()
    {
        // Sides appear in the order top, right, bottom, left, each by its own CSS text, so 1px,
        // 2px, 3px and 4px give "inset-rect(1px, 2px, 3px, 4px)". All four sides must be non-null.
        return StringHelper.concat(new Object[] { "inset-rect(",
                top.getCSSText(),
                ", ",
                right.getCSSText(),
                ", ",
                bottom.getCSSText(),
                ", ",
                left.getCSSText(),  ')' });
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }
}
