/*
 * Writes a positive index in bijective base n over the style's symbols, with no zero digit. Zero
 * and negative indexes go to the style's fallback.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.numbering;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.flags.NumberingStyle;
import com.belvovio.signature.internal.engine.graphics.imaging.system.collections.Generic.List;

class RadixNamer extends PathExecutor {
    public RadixNamer(NumberingStyle style) {
        super(style);
    }

    @Override
    public String formatIndex(int i) {
        if (i <= 0) {
            return getStyle().getFallback().formatIndex(i);
        }
        TextBuilder2 builder = new TextBuilder2();
        List<String> symbols = getStyle().getSymbols();
        int size = symbols.size();
        int remaining = i;
        while (remaining != 0) {
            // Subtracting one before each digit makes the digits run 1..n. With three symbols, 3
            // gives one symbol (index 2), while 4 gives symbol 0 twice: (4-1) % 3 = 0, then (4-1)
            // / 3 = 1 gives index 0 again.
            builder.insert(0, symbols.get_Item((remaining - 1) % size));
            remaining = (remaining - 1) / size;
        }
        return builder.toString();
    }
}
