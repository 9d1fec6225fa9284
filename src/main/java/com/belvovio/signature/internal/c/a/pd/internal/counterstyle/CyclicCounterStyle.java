package com.belvovio.signature.internal.c.a.pd.internal.counterstyle;

import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
///     Cyclic counter styles
public class CyclicCounterStyle extends CounterStyle {
    private int symbolCount;

    /**
     * Initializes a new instance of the {@link CounterStyle} class.
     *
     * @param context
     *     The context.
     */
    public CyclicCounterStyle(NumberingLevelImpl context) {
        super(context);
        // The count is read once here, so symbols added to the context later are never cycled
        // through.
        symbolCount = getContext().getTexts().size();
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
        // With no symbols there is nothing to cycle, and this guard also prevents a division by
        // zero below.
        if (symbolCount == 0) {
            return StringHelper.EMPTY;
        }

        // This is a 1-based cycle: with 3 symbols, 1→0, 2→1, 3→2 and 4→0.
        int index = Math.floorMod(value, symbolCount);

        //index should be from 0 to symbolCount -1
        index = (index == 0) ? symbolCount - 1 : index - 1;

        return getContext().getTexts().get_Item(index);

    }
}
