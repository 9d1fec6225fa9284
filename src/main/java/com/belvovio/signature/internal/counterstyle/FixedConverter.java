/*
 * Maps a contiguous range starting at the style's start value onto the symbols one to one. With a
 * start value of 1 and three symbols, 1 to 3 are accepted and 2 gives index 1.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;

public class FixedConverter extends CounterStyleConverter {
    public FixedConverter(FontStyle2 style) {
        super(style);
    }

    @Override
    public String convert(int value) {
        if (value < getStyle().getStartValue()
                || value >= getStyle().getSymbols().size() + getStyle().getStartValue()) {
            return getStyle().getFallback().convert(value);
        }
        return (String) getStyle().getSymbols().get_Item(value - getStyle().getStartValue());
    }
}
