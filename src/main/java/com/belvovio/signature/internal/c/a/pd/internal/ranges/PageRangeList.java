/*
 * Parses a comma-separated page specification into a list. Each item is a boxed integer, an
 * IntRange, or, when neither parse succeeds, the trimmed text itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ranges;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PageRangeList extends GenericList<Object> {

    public static PageRangeList parse(String rangeList) {
        PageRangeList result = new PageRangeList();
        String[] ranges = StringHelper.split(rangeList, ',');
        // With several comma-separated pieces, each piece is parsed recursively and the resulting
        // list is passed to addRange.
        if (ranges.length > 1) {
            for (String range : ranges) {
                result.addRange(parse(range));
            }
        }
        else {
            // A lone piece is tried as an integer first, then as a range, and is otherwise kept as
            // text: "7" gives 7, "3..9" gives an IntRange and "x" gives "x".
            rangeList = StringHelper.trim(ranges[0]);
            Object item = null;
            try {
                item = TypeConverter.box(IntParser.parse(rangeList));
            }
            catch (RuntimeException e) {
                // Runtime exceptions other than format errors leave item null, so nothing is
                // added.
                if (TypeConverter.isInstanceOf(e, FormatException2.class)) {
                    item = IntRange.parse(rangeList);
                    if (item == null) {
                        item = rangeList;
                    }
                }
            }
            if (item != null) {
                result.addItem(item);
            }
        }
        return result;
    }
}
