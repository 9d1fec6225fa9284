/*
 * Holds the paper source values as int constants and registers the same numbers under display
 * names with EnumBase when the class loads; the class itself is never instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PaperSource extends EnumBase {


    /**
     * Each constant must equal the value registered for its name in the static block below,
     * because the constants and the registered names are two separate lists running from 0 to 13.
     */
    public static final int automaticSheetFeed = 0;

    public static final int defaultBin = 1;

    public static final int envelopeFeed = 2;

    public static final int formSource = 3;

    public static final int largeCapacityBin = 4;

    public static final int largeFormatBin = 5;

    public static final int lowerBin = 6;

    public static final int manualEnvelopeFeed = 7;

    public static final int manualFeed = 8;

    public static final int middleBin = 9;

    public static final int paperCassette = 10;

    public static final int smallFormatBin = 11;

    public static final int tractorFeed = 12;

    public static final int upperBin = 13;

    static {
        // Runs once, at class initialization, through an anonymous definition whose initializer
        // adds each name with its value.
        EnumBase.register(new EnumBase.EnumDefinition(PaperSource.class, Integer.class) {
            {
                addValue("AutomaticSheetFeed", 0L);
                addValue("DefaultBin", 1L);
                addValue("EnvelopeFeed", 2L);
                addValue("FormSource", 3L);
                addValue("LargeCapacityBin", 4L);
                addValue("LargeFormatBin", 5L);
                addValue("LowerBin", 6L);
                addValue("ManualEnvelopeFeed", 7L);
                addValue("ManualFeed", 8L);
                addValue("MiddleBin", 9L);
                addValue("PaperCassette", 10L);
                addValue("SmallFormatBin", 11L);
                addValue("TractorFeed", 12L);
                addValue("UpperBin", 13L);

            }
        });
    }

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private PaperSource() {
        super();
    }
}
