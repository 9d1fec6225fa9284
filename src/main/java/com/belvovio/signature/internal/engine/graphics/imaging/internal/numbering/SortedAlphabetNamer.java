/*
 * Writes a positive index as a run of symbols whose values add up to it, using the style's entries
 * from largest value to smallest and each at most three times. Negative indexes, and indexes that
 * would need a fourth copy of one symbol, go to the style's fallback. Zero is written as a symbol
 * only when the smallest entry has value 0.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.numbering;

import com.belvovio.signature.internal.engine.graphics.imaging.internal.array.Comparison;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.flags.NumberingStyle;
import com.belvovio.signature.internal.engine.graphics.imaging.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.engine.graphics.imaging.system.collections.Generic.List;

class SortedAlphabetNamer extends PathExecutor {
    public SortedAlphabetNamer(NumberingStyle style) {
        super(style);
    }

    @Override
    public String formatIndex(int i) {
        PathExecutor executor = getStyle().getFallback();
        if (i < 0) {
            return executor.formatIndex(i);
        }
        List<NumberingStyle.Entry> list = getStyle().getEntries();
        // Sorting by descending value makes the greedy loop below take larger entries first and
        // leaves the smallest entry last.
        list.sort(new Comparison<NumberingStyle.Entry>() {
            @Override
            public int compare(NumberingStyle.Entry first, NumberingStyle.Entry second) {
                return compareByLength(first, second);
            }
        });
        boolean flag = i == 0;
        if (flag) {
            if (list.get_Item(list.size() - 1).getValue() == 0) {
                return list.get_Item(list.size() - 1).getSymbol();
            }
            return executor.formatIndex(i);
        }
        TextBuilder2 builder = new TextBuilder2();
        IGenericEnumerator<NumberingStyle.Entry> enumerator = list.iterator();
        int remaining = i;
        while ((remaining > 0) && enumerator.hasNext()) {
            NumberingStyle.Entry entry = enumerator.next();
            // Greedy step: with entries valued 10, 5 and 1, the index 27 takes 10 twice, 5 once
            // and 1 twice. The index 40 would need 10 four times, so it falls back.
            int num = remaining / entry.getValue();
            // more than three repetitions of one symbol cannot be written in this style
            if (num > 3) {
                return executor.formatIndex(i);
            }
            while (num > 0) {
                builder.append(entry.getSymbol());
                remaining -= entry.getValue();
                num--;
            }
        }
        return builder.toString();
    }

    private static int compareByLength(NumberingStyle.Entry first, NumberingStyle.Entry second) {
        // Negating the ascending comparison gives descending order by value.
        int result = IntParser.compare(first.getValue(), second.getValue());
        return result * -1;
    }
}
