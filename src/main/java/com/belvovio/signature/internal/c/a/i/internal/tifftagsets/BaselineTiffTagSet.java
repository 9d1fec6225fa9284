/*
 * Builds a fixed, sorted list of tag ids: eleven shared by every image plus four tile ids or three
 * strip ids chosen by isTiled.
 */
package com.belvovio.signature.internal.c.a.i.internal.tifftagsets;

import com.belvovio.signature.internal.c.a.i.internal.collections.FillStyle;

public class BaselineTiffTagSet implements TiffTagSet {

    private final int[] tags;

    public BaselineTiffTagSet(boolean isTiled) {
        // Capacity 15 is the largest count ever added: eleven common ids plus four tile ids.
        FillStyle t = new FillStyle(15);

        t.add(256);
        t.add(257);
        t.add(259);
        t.add(262);
        t.add(258);
        t.add(277);
        t.add(338);
        t.add(320);
        t.add(296);
        t.add(282);
        t.add(283);

        if (isTiled) {
            t.add(322);
            t.add(323);
            t.add(324);
            t.add(325);
        } else {
            t.add(278);
            t.add(273);
            t.add(279);
        }

        // Sorting fixes the order in which TiffTagWriter dispatches these ids, rather than the
        // insertion order above.
        t.sort();

        this.tags = t.toArray();
    }

    @Override
    public final int[] getTags() {
        return this.tags;
    }
}
