package com.belvovio.signature.internal.c.a.pd.internal.counterstyle;

import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/// <summary>
///     Alphabetic counter styles
public class AlphabeticCounterStyle extends CounterStyle {
    /**
     * Initializes a new instance of the {@link CounterStyle} class.
     *
     * @param context
     *     The context.
     */
    public AlphabeticCounterStyle(NumberingLevelImpl context) {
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
    public String format(int value) {
        // Alphabetic numbering has no zero or negatives, so these go to the fallback style.
        if (value <= 0) {
            return getContext().getFallbackFormat().format(value);
        } else {
            TextBuilder2 builder = new TextBuilder2();
            // The symbol list must not be empty; with a radix of 0 the modulo throws
            // ArithmeticException.
            int radix = getContext().getTexts().size();
            while (value != 0) {
                // Subtracting one before each digit gives bijective numbering. With 26 symbols, 27
                // becomes the first symbol twice, and 26 is the last symbol alone.
                value -= 1;
                int digit = value % radix;
                builder.insert(0, getContext().getTexts().get_Item(digit));
                value /= radix;
            }

            return builder.toString();
        }
    }
}
