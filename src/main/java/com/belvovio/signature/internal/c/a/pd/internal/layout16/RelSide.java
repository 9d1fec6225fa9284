/*
 * Defines four side constants named before, after, start and end; the private constructor keeps
 * these the only instances, so sides can be compared by identity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class RelSide {
    public static RelSide BEFORE = new RelSide("before");

    public static RelSide AFTER  = new RelSide("after");

    public static RelSide START  = new RelSide("start");

    public static RelSide END    = new RelSide("end");

    private String name;

    private RelSide(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // For example, START prints as "RelSide:start".
        return StringHelper.concat(new String[] {"RelSide:", name});
    }
}
