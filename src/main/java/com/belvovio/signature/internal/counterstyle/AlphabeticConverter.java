/*
 * Writes a positive value in bijective base n over the style's symbols, which has no zero digit.
 * With two symbols s0 and s1, 1 gives s0, 2 gives s1 and 3 gives s0s0.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;

public class AlphabeticConverter extends CounterStyleConverter {
    public AlphabeticConverter(FontStyle2 style) {
        super(style);
    }

    @Override
    public String convert(int value) {
        if (value <= 0) {
            return getStyle().getFallback().convert(value);
        }
        TextBuilder2 builder = new TextBuilder2();
        int n = getStyle().getSymbols().size();
        while (value != 0) {
            // Subtracting 1 before each digit is what makes the numbering bijective rather than
            // positional.
            --value;
            int remain = value % n;
            builder.insert(0, (String) getStyle().getSymbols().get_Item(remain));
            value /= n;
        }
        return builder.toString();
    }
}
