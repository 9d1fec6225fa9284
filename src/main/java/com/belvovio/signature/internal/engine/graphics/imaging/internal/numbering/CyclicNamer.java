/*
 * Turns an index into a single symbol from the style's list, cycling so that index 1 gives the
 * first symbol.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.numbering;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.flags.NumberingStyle;

class CyclicNamer extends PathExecutor {
    private final int cycleLength = getStyle().getSymbols().size();

    public CyclicNamer(NumberingStyle style) {
        super(style);
    }

    @Override
    public String formatIndex(int i) {
        if (this.cycleLength == 0) {
            return StringFormatter.EMPTY;
        }
        // Remainder 0 maps to the last slot; any other remainder r maps to slot r - 1. With three
        // symbols, 3 gives slot 2 and 4 gives slot 0.
        int index = i % this.cycleLength;
        if (index == 0) {
            index = this.cycleLength - 1;
        } else {
            index--;
        }
        return getStyle().getSymbols().get_Item(index);
    }
}
