/*
 * Declares two shared Direction3 constants, DIR_0 and DIR_1, holding 0 and 1 on top of BitFlags
 * and created once in the static initializer.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Direction3 extends BitFlags<Direction3>
{
    public static final Direction3 DIR_0;
    public static final Direction3 DIR_1;
    
    protected Direction3() {
    }
    
    protected Direction3(final int value) {
        super(value);
    }
    
    static {
        DIR_0 = new Direction3(0);
        DIR_1 = new Direction3(1);
        assignStaticNames(Direction3.class);
    }
}
