/*
 * Renders a counters(...) value from three parts, using type code 25, the same code CssCounter
 * uses.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class CssCounters extends CssValue {

    private ShortValue first;
    private ShortValue second;
    private ShortValue third;

    public CssCounters(ShortValue first, ShortValue second, ShortValue third) {
        super((short) 25);
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String getDisplay() {
        CharBuffer sb = new CharBuffer();
        sb.append("counters(");
        sb.append(first.getText());
        sb.append(", ");
        // The third part is written before the second: parts a, b and c give counters(a, c, b),
        // and with second null the text is counters(a, c). Parts are read through getText, so they
        // must override it.
        sb.append(third.getText());
        if (second != null) {
            sb.append(", ");
            sb.append(second.getText());
        }
        sb.append(")");
        return sb.toString();
    }
}
