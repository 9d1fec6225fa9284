package com.belvovio.signature.internal.c.a.pd.internal.counterstyle;

import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/// <summary>
///     Repeating Symbol Counter Styles
public class RepeatingCounterStyle extends CounterStyle {
    /**
     * Initializes a new instance of the {@link CounterStyle} class.
     *
     * @param context
     *     The context.
     */
    public RepeatingCounterStyle(NumberingLevelImpl context) {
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
        // Zero and negatives cannot be shown by repetition, so they go to the fallback style.
        if (value <= 0) {
            return getContext().getFallbackFormat().format(value);
        } else {
            TextBuilder2 builder = new TextBuilder2();
            int size = getContext().getTexts().size();
            int index = (value - 1) % size;
            // Sets the number of extra copies. With 3 symbols, values 1–3 give one copy, 4–6 give
            // two and 7 gives three.
            int level = (value - 1) / size;
            // A do-while loop so that at least one copy is always appended.
            do {
                builder.append(getContext().getTexts().get_Item(index));
            } while (--level >= 0);

            return builder.toString();
        }
    }
}
