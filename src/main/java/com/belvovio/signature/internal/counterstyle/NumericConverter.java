/*
 * Writes a value in positional base n, where n is the number of symbols and symbol 0 is the zero
 * digit. A negative value is written as its magnitude with a leading minus sign.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;

public class NumericConverter extends CounterStyleConverter {
    public NumericConverter(FontStyle2 style) {
        super(style);
    }

    @Override
    public String convert(int value) {
        if (value == 0) {
            return (String) getStyle().getSymbols().get_Item(0);
        }
        boolean positive = value >= 0;
        // widened so that negating Integer.MIN_VALUE does not overflow
        long remaining = value;
        if (!positive) {
            remaining *= -1L;
        }
        TextBuilder2 builder = new TextBuilder2();
        int n = getStyle().getSymbols().size();
        // Digits are produced from the lowest upward and each is inserted at the front. With ten
        // symbols, 12 gives 2 and then 1, so the result is s1s2.
        while (remaining != 0L) {
            int remain = (int) (remaining % n);
            builder.insert(0, (String) getStyle().getSymbols().get_Item(remain));
            remaining = (int) (remaining / n);
        }
        if (!positive) {
            builder.insert(0, "-");
        }
        return builder.toString();
    }
}
