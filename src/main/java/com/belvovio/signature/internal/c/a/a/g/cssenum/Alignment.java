/*
 * Declares three shared Alignment constants holding the integer values 0, 1 and 2, built once
 * through the BitFlags value constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class Alignment extends BitFlags<Alignment>
{
    public static final Alignment ALIGN_0;
    public static final Alignment ALIGN_1;
    public static final Alignment ALIGN_2;
    
    public Alignment() {
    }
    
    protected Alignment(final int value) {
        super(value);
    }
    
    static {
        ALIGN_0 = new Alignment(0);
        ALIGN_1 = new Alignment(1);
        ALIGN_2 = new Alignment(2);
        // Called only after all three constants are assigned, so none of them is null when it
        // runs.
        assignStaticNames(Alignment.class);
    }
}
