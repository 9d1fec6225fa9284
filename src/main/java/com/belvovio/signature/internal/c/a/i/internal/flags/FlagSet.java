/*
 * Pairs each named int value (0, 1, 2 and 4) with a shared FlagSet instance built from the same
 * value through the KeywordValue base. The static init call runs after those constants are built,
 * since static initializers run in source order.
 */
package com.belvovio.signature.internal.c.a.i.internal.flags;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

public final class FlagSet extends KeywordValue<FlagSet> {
    public static final int NONE = 0;
    public static final FlagSet NONE_FLAG = new FlagSet(0);
    public static final int ONE = 1;
    public static final FlagSet ONE_FLAG = new FlagSet(1);
    public static final int TWO = 2;
    public static final FlagSet TWO_FLAG = new FlagSet(2);
    public static final int FOUR = 4;
    public static final FlagSet FOUR_FLAG = new FlagSet(4);

    public FlagSet() {
    }

    private FlagSet(int value) {
        super(value);
    }

    static { init(FlagSet.class); }
}
