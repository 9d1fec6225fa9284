/*
 * Base type for counter-style converters, each of which turns an integer into marker text from the
 * shared FontStyle2. The factory chooses the subclass from the style's getWeight code, 0 through
 * 5. Subclasses read symbols, entries, start value and fallback through getStyle. Several of them
 * hand values they cannot show to the fallback converter.
 */
package com.belvovio.signature.internal.counterstyle;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;

public abstract class CounterStyleConverter {
    private FontStyle2 style;

    protected CounterStyleConverter(FontStyle2 style) {
        this.style = style;
    }

    protected final FontStyle2 getStyle() {
        return style;
    }

    public abstract String convert(int value);

    public static CounterStyleConverter create(FontStyle2 style) {
        switch (style.getWeight()) {
            case 0:
                return new CyclicConverter(style);
            case 1:
                return new NumericConverter(style);
            case 2:
                return new AlphabeticConverter(style);
            case 3:
                return new SymbolicConverter(style);
            case 4:
                return new AdditiveConverter(style);
            case 5:
                return new FixedConverter(style);
            default:
                // Any code outside 0 to 5 is rejected.
                throw new NotSupportedException();
        }
    }
}
