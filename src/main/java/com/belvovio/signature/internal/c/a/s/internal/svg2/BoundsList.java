/*
 * List of SvgLength values that parses from a string split by StringHelper.split and prints back
 * joined with ", ".
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BoundsList extends List<SvgLength> {

    public BoundsList() {

    }

    /**
     * Builds a list that holds just the given item.
     */
    public BoundsList(SvgLength rx) {
        this.addItem(rx);
    }

    @Override
    public String toString() {

        TextBuilder2 sb = new TextBuilder2();
        for (SvgLength pt : this) {
            sb.appendFormat("{0}, ", new Object[]{pt});
        }

        // Each item is followed by ", ", so the last two characters are cut off. Items printing as
        // 5 and 10% build "5, 10%, " and return "5, 10%"; an empty list returns an empty string.
        return sb.getLength() > 0 ? sb.toString(0, sb.getLength() - 2) : StringHelper.EMPTY;
    }

    /**
     * Null, empty or "none" input gives an empty list, never null. Each part is trimmed and parsed
     * in order. When SvgLength.parse throws, ParseSettings.throwOnError decides whether the
     * exception propagates or the items parsed so far are returned.
     */
    public static BoundsList parse(String s) {
        if (StringHelper.isNullOrEmpty(s) || StringHelper.equals("none", StringHelper.trim(s), (short)3))
            return new BoundsList();

        String[] parts = StringHelper.split(s, new char[]{}, (short) 1);
        BoundsList list = new BoundsList();
        for (String str : parts) {
            try {
                list.addItem(SvgLength.parse(StringHelper.trim(str)));
            } catch (RuntimeException ex) {
                if (!ParseSettings.throwOnError)
                    throw ex;
                else
                    return list;
            }
        }

        return list;
    }

    /**
     * Treats null and a list of size zero alike.
     */
    public static boolean isNullOrEmpty(BoundsList list) {
        return list == null || list.size() < 1;
    }
}
