/*
 * Integer constants 0 through 13 that name paper feed sources. A static block runs when the class
 * loads and registers each constant with the Enum registry under the same name and value as its
 * field.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PaperSource extends Enum {
    public static final int AutomaticSheetFeed = 0;
    public static final int DefaultBin = 1;
    public static final int EnvelopeFeed = 2;
    public static final int FormSource = 3;
    public static final int LargeCapacityBin = 4;
    public static final int LargeFormatBin = 5;
    public static final int LowerBin = 6;
    public static final int ManualEnvelopeFeed = 7;
    public static final int ManualFeed = 8;
    public static final int MiddleBin = 9;
    public static final int PaperCassette = 10;
    public static final int SmallFormatBin = 11;
    public static final int TractorFeed = 12;
    public static final int UpperBin = 13;

    /**
     * No instances can be created from outside, so callers use the int fields directly.
     */
    private PaperSource() {
    }

    static {
        // The registered names and values must match the fields one for one, because a constant
        // added as a field but not here would have no registered name.
        Enum.register(new Enum.SimpleEnum(PaperSource.class, Integer.class) {
            {
                addConstant("AutomaticSheetFeed", 0L);
                addConstant("DefaultBin", 1L);
                addConstant("EnvelopeFeed", 2L);
                addConstant("FormSource", 3L);
                addConstant("LargeCapacityBin", 4L);
                addConstant("LargeFormatBin", 5L);
                addConstant("LowerBin", 6L);
                addConstant("ManualEnvelopeFeed", 7L);
                addConstant("ManualFeed", 8L);
                addConstant("MiddleBin", 9L);
                addConstant("PaperCassette", 10L);
                addConstant("SmallFormatBin", 11L);
                addConstant("TractorFeed", 12L);
                addConstant("UpperBin", 13L);
            }
        });
    }
}
