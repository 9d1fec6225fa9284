/*
 * Writes an index in ordinary base n. The style's first symbol acts as zero, and negative values
 * get a leading minus sign.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.numbering;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.flags.NumberingStyle;

class SignedRadixNamer extends PathExecutor {
    public SignedRadixNamer(NumberingStyle style) {
        super(style);
    }

    @Override
    public String formatIndex(int i) {
        if (i == 0) {
            return getStyle().getSymbols().get_Item(0);
        }
        boolean negative = false;
        // Widening to long lets Integer.MIN_VALUE be negated without overflowing int.
        long value = i;
        if (value < 0) {
            negative = true;
            value *= -1;
        }
        TextBuilder2 builder = new TextBuilder2();
        int digit = 0;
        int size = getStyle().getSymbols().size();
        long remaining = value;
        while (remaining != 0) {
            // Digits come out least significant first and are inserted at the front. With ten
            // symbols, -42 yields symbol 2, then symbol 4, then the minus sign in front.
            digit = (int) (remaining % size);
            builder.insert(0, getStyle().getSymbols().get_Item(digit));
            remaining = (int) (remaining / size);
        }
        if (negative) {
            builder.insert(0, "-");
        }
        return builder.toString();
    }
}
