package com.belvovio.signature.internal.engine.graphics.imaging.internal.numbering;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.flags.NumberingStyle;

/**
 * Writes one symbol repeated (i - 1) / size + 1 times.
 */
class BijectiveNamer extends PathExecutor {
    public BijectiveNamer(NumberingStyle style) {
        super(style);
    }

    @Override
    public String formatIndex(int i) {
        if (i <= 0) {
            return getStyle().getFallback().formatIndex(i);
        }
        TextBuilder2 builder = new TextBuilder2();
        int size = getStyle().getSymbols().size();
        // With three symbols, 4 gives symbol 0 twice and 3 gives symbol 2 once.
        int index = (i - 1) % size;
        int num = (i - 1) / size;
        // the symbol is repeated once per full pass through the symbol list
        do {
            builder.append(getStyle().getSymbols().get_Item(index));
            num--;
        } while (num >= 0);
        return builder.toString();
    }
}
