/*
 * Declares eight shared ListStyle constants on top of BitFlags, holding the consecutive integer
 * values 0 through 7 and created once when the class initializes.
 */
package com.belvovio.signature.internal.c.a.a.g.cssenum;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class ListStyle extends BitFlags<ListStyle>
{
    public static final ListStyle LIST_0;
    public static final ListStyle LIST_1;
    public static final ListStyle LIST_2;
    public static final ListStyle LIST_3;
    public static final ListStyle LIST_4;
    public static final ListStyle LIST_5;
    public static final ListStyle LIST_6;
    public static final ListStyle LIST_7;
    
    public ListStyle() {
    }
    
    protected ListStyle(final int value) {
        super(value);
    }
    
    static {
        // Each constant's value matches its numeric suffix, so LIST_5 holds 5.
        LIST_0 = new ListStyle(0);
        LIST_1 = new ListStyle(1);
        LIST_2 = new ListStyle(2);
        LIST_3 = new ListStyle(3);
        LIST_4 = new ListStyle(4);
        LIST_5 = new ListStyle(5);
        LIST_6 = new ListStyle(6);
        LIST_7 = new ListStyle(7);
        // Called after all eight constants are set, so none of them is null at that point.
        assignStaticNames(ListStyle.class);
    }
}
