/*
 * Repeats one symbol, cycling through the list and adding one more copy on each full pass. Values
 * below 1 go to the fallback converter.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;

public class SymbolicConverter extends CounterStyleConverter {
    public SymbolicConverter(FontStyle2 style) {
        super(style);
    }

    @Override
    public String convert(int value) {
        if (value <= 0) {
            return getStyle().getFallback().convert(value);
        }
        TextBuilder2 builder = new TextBuilder2();
        int n = getStyle().getSymbols().size();
        // With three symbols and a value of 5, pos is 1 and len is 1, so s1 is written twice. A
        // value of 1 gives s0 once.
        int pos = (value - 1) % n;
        int len = (value - 1) / n;
        // the symbol is repeated once per full pass through the symbol list
        do {
            builder.append((String) getStyle().getSymbols().get_Item(pos));
        } while (--len >= 0);
        return builder.toString();
    }
}
