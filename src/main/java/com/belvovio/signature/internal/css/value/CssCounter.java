/*
 * Renders a counter(...) value, type code 25, from a name and an optional second part.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class CssCounter extends CssValue {

    private ShortValue first;
    private ShortValue second;

    public CssCounter(ShortValue first, ShortValue second) {
        super((short) 25);
        this.first = first;
        this.second = second;
    }

    @Override
    public String getDisplay() {
        CharBuffer sb = new CharBuffer();
        sb.append("counter(");
        // Uses getText rather than getDisplay, so each part must be a value that overrides
        // getText, such as CssKeyword, or the CssValue default throws DomException. With second
        // null the output is just counter(name).
        sb.append(first.getText());
        if (second != null) {
            sb.append(", ");
            sb.append(second.getText());
        }
        sb.append(")");
        return sb.toString();
    }
}
