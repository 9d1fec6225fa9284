/*
 * Declares nine shared BorderStyle3 constants on top of BitFlags, holding the consecutive integer
 * values 0 through 8 and created once when the class initializes.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class BorderStyle3 extends BitFlags<BorderStyle3>
{
    public static final BorderStyle3 NONE_0;
    public static final BorderStyle3 NONE_1;
    public static final BorderStyle3 NONE_2;
    public static final BorderStyle3 NONE_3;
    public static final BorderStyle3 NONE_4;
    public static final BorderStyle3 NONE_5;
    public static final BorderStyle3 NONE_6;
    public static final BorderStyle3 NONE_7;
    public static final BorderStyle3 NONE_8;
    
    protected BorderStyle3() {
    }
    
    protected BorderStyle3(final int value) {
        super(value);
    }
    
    static {
        // Each value equals the constant's numeric suffix, so NONE_4 holds 4.
        NONE_0 = new BorderStyle3(0);
        NONE_1 = new BorderStyle3(1);
        NONE_2 = new BorderStyle3(2);
        NONE_3 = new BorderStyle3(3);
        NONE_4 = new BorderStyle3(4);
        NONE_5 = new BorderStyle3(5);
        NONE_6 = new BorderStyle3(6);
        NONE_7 = new BorderStyle3(7);
        NONE_8 = new BorderStyle3(8);
        // Runs after all nine constants are assigned, so none of them is null when it is called.
        assignStaticNames(BorderStyle3.class);
    }
}
