/*
 * A CssRect variant that keeps the parent's four package-private parts and its type code 26,
 * changing only the printed prefix to give inset-rect(a, b, c, d).
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class CssInsetRect extends CssRect {

    public CssInsetRect(ShortValue first, ShortValue second, ShortValue third, ShortValue fourth) {
        super(first, second, third, fourth);
    }

    @Override
    public String getDisplay() {
        return StringUtils.concatObjects(new Object[]{"inset-rect(", first.getDisplay(), ", ", second.getDisplay(), ", ", third.getDisplay(), ", ", fourth.getDisplay(), ')'});
    }
}
