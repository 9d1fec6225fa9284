package com.belvovio.signature.internal.c.a.pd.internal.counterstyle;

import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl.ValueEntry;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Comparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

/// <summary>
///     Additive system counter styles
public class AdditiveCounterStyle extends CounterStyle {
    /**
     * Initializes a new instance of the {@link CounterStyle} class.
     *
     * @param context
     *     The context.
     */
    public AdditiveCounterStyle(NumberingLevelImpl context) {
        super(context);
    }

    // <summary>
    // Compare function (descending).
    // </summary>
    // <param name="left">The left value.</param>
    // <param name="right">The right value.</param>
    // <returns>
    // The negated comparison of the two values, so greater values sort first.
    // </returns>
    private static int compareDescending(final NumberingLevelImpl.ValueEntry left,
                                         final NumberingLevelImpl.ValueEntry right) {
        return IntParser.compare(left.getValue(), right.getValue()) * -1;
    }

    /// <summary>
    /// Formats the specified value in a specific counter style.
    /// </summary>
    /// <param name="counterValue">The value to format.</param>
    /// <returns>
    /// The created string or the fallback counter style if not possible.
    /// </returns>
    @Override
    public String format(final int counterValue) {
        // Negative values cannot be built from additive weights, so they go straight to the
        // fallback style.
        if (counterValue < 0) {
            return getContext().getFallbackFormat().format(counterValue);
        }

        // The shared entry list is re-sorted in place on every call, largest weight first, so any
        // zero-weight entry ends up last.
        getContext().getEntries().sort(new Comparer2<ValueEntry>() {
            @Override
            public int compare(ValueEntry left, ValueEntry right) {
                return compareDescending(left, right);
            }
                    });
        // Zero has its own symbol only when the smallest weight is exactly 0. Otherwise it is
        // handed to the fallback style.
        if (counterValue == 0) {
            if (getContext().getEntries().get_Item(getContext().getEntries().size() - 1).getValue() == 0) {
                return getContext().getEntries().get_Item(getContext().getEntries().size() - 1).getText();
            } else {
                return getContext().getFallbackFormat().format(counterValue);
            }
        } else {
            int displayValue = counterValue;
            TextBuilder2 builder = new TextBuilder2();
            IEnumerator2<NumberingLevelImpl.ValueEntry> enumerator = getContext().getEntries().iterator();
            while (displayValue > 0 && enumerator.hasNext()) {
                NumberingLevelImpl.ValueEntry entry = enumerator.next();
                if (entry.getValue() == 0) {
                    continue;
                }
                int numberTimes = displayValue / entry.getValue();
                // A weight needed more than three times makes the whole value go to the fallback
                // style rather than return a partial string.
                if (numberTimes <= 3) {
                    while (numberTimes > 0) {
                        builder.append(entry.getText());
                        displayValue -= entry.getValue();
                        numberTimes--;
                    }
                } else {
                    return getContext().getFallbackFormat().format(counterValue);
                }
            }

            // If the entries run out before displayValue reaches 0, the value goes to the fallback
            // style.
            if (displayValue > 0) {
                return getContext().getFallbackFormat().format(counterValue);
            }
            return builder.toString();
        }
    }
}
