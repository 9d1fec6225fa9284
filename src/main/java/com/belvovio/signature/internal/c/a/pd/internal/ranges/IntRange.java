/*
 * Holds an inclusive integer range parsed from text of the form start..end; it can test membership
 * and list its values in steps of 100.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ranges;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class IntRange {
    private int start;
    private int end;

    public static IntRange parse(String range) {
        // Collapsing ".." to "." before splitting on "." turns "200..500" into the parts "200" and
        // "500"; any other part count yields null.
        String[] parts = StringHelper.split(StringHelper.replace(range, "..", "."), '.');
        IntRange result = null;
        if (parts.length == 2) {
            String value = StringHelper.trim(parts[0]);
            try {
                int start = IntParser.parse(value);
                if (start % 100 != 0) {
                }
                int end = IntParser.parse(parts[1]);
                if (end % 100 != 0) {
                }
                // A reversed range such as 500..200 yields null rather than an empty range.
                if (start <= end) {
                    result = new IntRange(start, end);
                }
            }
            catch (RuntimeException e) {
                // A format error leaves the result null, while any other runtime exception is
                // rethrown.
                if (!TypeConverter.isInstanceOf(e, FormatException2.class)) {
                    throw e;
                }
            }
        }
        return result;
    }

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(int pageNumber) {
        return pageNumber >= start && pageNumber <= end;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[] {
            IntParser.toString(start), "..", IntParser.toString(end) });
    }

    public int[] expand() {
        // Counts the values first to size the array: for 200..450 it visits 200, 300 and 400, so
        // the end is included only when it falls on a step.
        int index = 0;
        for (int v = start; v <= end; v += 100) {
            index++;
        }
        int[] result = new int[index];
        for (int i = 0; i < index; i++) {
            result[i] = start + i * 100;
        }
        return result;
    }
}
