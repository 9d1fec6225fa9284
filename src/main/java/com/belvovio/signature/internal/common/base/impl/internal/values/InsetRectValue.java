/*
 * Prints the four edge tokens inherited from RectShapeValue as inset-rect(first, second, third,
 * fourth). setCssText rejects any edit with CssException(15).
 */
package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.array.StringFormatter;

public class InsetRectValue extends RectShapeValue {
    public InsetRectValue(CssToken top, CssToken right, CssToken bottom, CssToken left) {
        super(top, right, bottom, left);
    }

    @Override
    public String getCssText() {
        // Each token supplies its own getCssText, and concatAll joins the String parts and the
        // closing Character in order.
        return StringFormatter.concatAll(new Object[]{
            "inset-rect(",
            first.getCssText(), ", ",
            second.getCssText(), ", ",
            third.getCssText(), ", ",
            fourth.getCssText(),
            Character.valueOf(')')
        });
    }

    @Override
    public void setCssText(String value) {
        throw new CssException(15);
    }
}
