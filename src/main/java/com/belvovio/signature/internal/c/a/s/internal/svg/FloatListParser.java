/*
 * Turns a list of numbers into a List of Float by pulling values from a PathDataReader until it
 * reports its end, and treats the text "none" as an empty list.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FloatListParser {
    @SuppressWarnings("unchecked")
    public static List<Float> parseFloatList (String floatList) {
        if (StringHelper.equalsWithComparison("none", floatList, (short)3)) {
            return new List<Float>();
        }
        List<Float> result = new List<Float>();
        PathDataReader pdr = new PathDataReader(floatList);
        Object next = pdr.readNumber();

        // readNumber is called once ahead, so a value is added only after isEnd confirms it was
        // read; for "1 2" the loop adds 1 and 2, and the third read fails and stops it.
        while (!pdr.isEnd()) {
            result.addItem((Float)next);
            next = pdr.readNumber();
        }
        return result;
    }
}
