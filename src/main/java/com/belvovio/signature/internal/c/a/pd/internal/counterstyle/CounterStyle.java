/*
 * Base for counter formatters that turn an integer into marker text from a numbering level's
 * symbols, entries and fallback format. Each subclass keeps the level it was built with and reads
 * it through getContext. The static factory picks the subclass from the level's counter type, so
 * callers obtain a CounterFormat without naming a concrete style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.counterstyle;

import com.belvovio.signature.internal.c.a.pd.internal.numbering.CounterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.NumberingLevelImpl;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public abstract class CounterStyle implements CounterFormat {
    /**
     * Set only by the constructor; subclasses reach it only through getContext.
     */
    private NumberingLevelImpl context;

    protected CounterStyle(NumberingLevelImpl context) {
        this.context = context;
    }

    // <summary>
    // Creates a counter style for the specific counter type.
    // </summary>
    /// <param name="context">The context.</param>
    /// <returns>The created counter style.</returns>
    /// <exception cref="NotSupportedException"></exception>
    public static CounterStyle create(NumberingLevelImpl context) {
        // Counter type 0 gives the cyclic style, 1 numeric, 2 alphabetic, 3 repeating, 4 additive
        // and 5 fixed; any other value throws NotSupportedException2.
        switch (context.getCounterType().getValue()) {
        case 0: {
            return new CyclicCounterStyle(context);
        }
        case 1: {
            return new NumericCounterStyle(context);
        }
        case 2: {
            return new AlphabeticCounterStyle(context);
        }
        case 3: {
            return new RepeatingCounterStyle(context);
        }
        case 4: {
            return new AdditiveCounterStyle(context);
        }
        case 5: {
            return new FixedCounterStyle(context);
        }
        default:
            throw new NotSupportedException2();
        }
    }

    // <summary>
    // Gets the context.
    // </summary>
    protected NumberingLevelImpl getContext() {
        return this.context;
    }

    @Override
    public abstract String format(final int counterValue);
}
