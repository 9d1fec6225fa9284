package com.belvovio.signature.internal.c.a.pd.internal.counterstyle;

import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/// <summary>
///     Numeric counter styles
///     The ‘numeric’ algorithm produces string representations of the counter value using
///     the counter’s range as positional digits of a place-value numbering system.
public class NumericCounterStyle extends CounterStyle {
    /**
     * Initializes a new instance of the {@link CounterStyle} class.
     *
     * @param context
     *     The context.
     */
    public NumericCounterStyle(NumberingLevelImpl context) {
        super(context);
    }

    /// <summary>
    /// Formats the specified value in a specific counter style.
    /// </summary>
    /// <param name="value">The value to format.</param>
    /// <returns>
    /// The created string or the fallback counter style if not possible.
    /// </returns>
    @Override
    public String format(final int value) {
        // Zero is always the first symbol, whatever the radix.
        if (value == 0) {
            return getContext().getTexts().get_Item(0);
        }
        boolean isNegative = false;
        // Widened to long so that negating Integer.MIN_VALUE does not overflow.
        long left = value;
        if (left < 0) {
            isNegative = true;
            left *= -1;
        }

        TextBuilder2 builder = new TextBuilder2();
        // The symbol count is the base. With ten symbols, 123 yields digits 3, 2 and 1, each
        // inserted at the front, giving the symbols for 1, 2 and 3 in that order.
        int radix = getContext().getTexts().size();
        while (left != 0) {
            long digit = left % radix;
            builder.insert(0, getContext().getTexts().get_Item((int) (digit)));
            left = (int) (left / radix);
        }
        if (isNegative) {
            // The sign is added after the digits and uses a plain hyphen, not a symbol from the
            // list.
            builder.insert(0,"-");
        }

        return builder.toString();
    }

}
