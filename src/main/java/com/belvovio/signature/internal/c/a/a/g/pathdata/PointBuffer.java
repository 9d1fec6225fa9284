/*
 * Builds two jagged arrays of non-negative values from a flat stream fed to appendValue. The first
 * value gives the primary row count; the following values fill rows in order as absolute values,
 * and a negative value closes the current row. Once those rows are done, the next value starts the
 * secondary block the same way, and any later values are ignored. For example, 1, 3, -4, 1, 5, -6
 * gives primary {{3, 4}} and secondary {{5, 6}}.
 */
package com.belvovio.signature.internal.c.a.a.g.pathdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import java.util.Arrays;

public class PointBuffer {
    private double[][] primary;
    private double[][] secondary;
    private int index;
    private int count1;
    private int count2;
    private boolean closed = false;

    public final double[][] getSecondary() {
        return secondary;
    }

    public final double[][] getPrimary() {
        return primary;
    }

    /**
     * Clears only closed; primary, secondary and the counters keep their contents.
     */
    public final void reset() {
        closed = false;
    }

    public final void appendValue(double ordinalValue) {
        double val = ordinalValue;
        // The first value of each block is its row count; a negative value ends the current row.
        if (primary == null) {
            // A count of 0 gives an empty block, so the very next value already starts the
            // secondary block.
            count1 = TypeUtils.toInt(val);
            primary = new double[count1][];
        } else if (count1 > 0) {
            primary[primary.length - count1] = store(primary[primary.length - count1], index, MathHelper.abs(val));
            if (val < 0) {
                count1--;
                index = 0;
            } else {
                index++;
            }
        } else {
            if (secondary == null) {
                count2 = TypeUtils.toInt(val);
                secondary = new double[count2][];
            } else if (count2 > 0) {
                secondary[secondary.length - count2] = store(secondary[secondary.length - count2], index, MathHelper.abs(val));
                if (val < 0) {
                    count2--;
                    index = 0;
                } else {
                    index++;
                }
            }
        }

    }

    /**
     * Allocates the row on its first value and otherwise grows it by copying whenever at reaches
     * its end, so appending adds one slot per value.
     */
    private static double[] store(double[] row, int at, double value) {
        double[] target = row == null ? new double[at + 1] : (at < row.length ? row : Arrays.copyOf(row, at + 1));
        target[at] = value;
        return target;
    }
}
