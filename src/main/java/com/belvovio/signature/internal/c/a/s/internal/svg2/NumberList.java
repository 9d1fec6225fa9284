/*
 * List of floats that parses each part with SvgNumber.parse and prints each value with
 * SvgNumber.format, separated by single spaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NumberList extends List<Float> {

    @Override
    public String toString() {

        TextBuilder2 sb = new TextBuilder2();
        for (float pt : this) {
            sb.appendFormat("{0} ", new Object[]{SvgNumber.format(pt)});
        }

        // Drops the space added after the last value; an empty list gives an empty string.
        return sb.getLength() > 0 ? sb.toString(0, sb.getLength() - 1) : StringHelper.EMPTY;
    }


    /**
     * Unlike BoundsList.parse, null, empty or "none" input returns null rather than an empty list.
     * Any failure in SvgNumber.parse propagates, since nothing here catches it.
     */
    public static NumberList parse(String s) {
        if (StringHelper.isNullOrEmpty(s))
            return null;

        if (StringHelper.equals("none",StringHelper.trim(s),(short)3))
            return null;

        String[] parts = StringHelper.split(s, new char[]{}, (short) 1);

        NumberList list = new NumberList();
        for (String str : parts) {
            list.addItem(SvgNumber.parse(StringHelper.trim(str)));
        }

        return list;
    }
}
