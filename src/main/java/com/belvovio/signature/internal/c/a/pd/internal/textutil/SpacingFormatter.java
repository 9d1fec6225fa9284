/*
 * Serializes per-page line-spacing rows into compact text. The page count comes first, then
 * nonzero values in order, with each run of zeros written as a gap marker instead of the zeros
 * themselves.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textutil;

import com.belvovio.signature.internal.c.a.pd.internal.common.UtilityBase;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class SpacingFormatter extends UtilityBase {
    private SpacingFormatter() {
    }

    /**
     * Reads only the first pages rows and the first four values of each, so lineSpacing needs that
     * many rows of at least four entries. Zero runs carry across row boundaries; pages 1 with row
     * {0, 0, 5, 0} gives '1 Z2 5 0'.
     */
    public static String format(int[][] lineSpacing, int pages) {
        TextBuilder2 sb = new TextBuilder2();
        sb.append(pages);
        int countEmpties = 0;
        for (int i = 0; i < pages; i++) {
            int[] line = lineSpacing[i];
            // each row contributes exactly four entries
            for (int j = 0; j < 4; j++) {
                int val = line[j];
                if (val != 0) {
                    appendEntry(sb, countEmpties, val);
                    countEmpties = 0;
                } else {
                    countEmpties++;
                }
            }
        }
        // Flushes trailing zeros; a val of 0 writes no count, only the gap.
        appendEntry(sb, countEmpties, 0);
        return sb.toString();
    }

    private static void appendEntry(TextBuilder2 builder, int emptyCount, int val) {
        appendGap(builder, emptyCount);
        appendCount(builder, val);
    }

    /**
     * A single zero is written as ' 0', and a run of n zeros as ' Zn'.
     */
    private static void appendGap(TextBuilder2 builder, int emptyCount) {
        if (emptyCount > 0) {
            builder.append(' ');
            if (emptyCount == 1) {
                builder.append('0');
            } else {
                builder.append('Z');
                builder.append(emptyCount);
            }
        }
    }

    private static void appendCount(TextBuilder2 builder, int val) {
        if (val != 0) {
            builder.append(' ');
            builder.append(val);
        }
    }
}
