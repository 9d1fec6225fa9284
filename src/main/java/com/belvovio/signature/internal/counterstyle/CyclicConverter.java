/*
 * Cycles through the style's symbols so that value 1 maps to the first symbol and the list repeats
 * in both directions. An empty symbol list gives an empty string.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CyclicConverter extends CounterStyleConverter {
    private int Count;

    public CyclicConverter(FontStyle2 style) {
        super(style);
        this.Count = getStyle().getSymbols().size();
    }

    @Override
    public String convert(int value) {
        if (Count == 0) {
            return StringHelper.empty;
        }
        int remainder = Math.floorMod(value, Count);
        // With three symbols, 3 and 0 give index 2, and -1 gives floorMod 2, so index 1.
        remainder = (remainder == 0) ? Count - 1 : remainder - 1;
        return (String) getStyle().getSymbols().get_Item(remainder);
    }
}
