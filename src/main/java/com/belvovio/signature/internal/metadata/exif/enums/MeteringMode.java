/*
 * Declares the metering codes 0 to 6 plus 255 and registers each one by name with EnumBase when
 * the class initializes. The codes run without a gap up to Partial at 6, then jump to 255 for
 * Other, so 7 to 254 have no registered name.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class MeteringMode extends EnumBase
{
    public static final int unknown = 0;
    public static final int average = 1;
    public static final int centerWeightedAverage = 2;
    public static final int spot = 3;
    public static final int multiSpot = 4;
    public static final int multiSegment = 5;
    public static final int partial = 6;
    public static final int other = 255;

    static
    {
        register(new ValueEnumInfo(MeteringMode.class, Integer.class)
        {
            {
                addValue("Unknown", 0);
                addValue("Average", 1);
                addValue("Centerweightedaverage", 2);
                addValue("Spot", 3);
                addValue("MultiSpot", 4);
                addValue("MultiSegment", 5);
                addValue("Partial", 6);
                addValue("Other", 255);
            }
        });
    }

    private MeteringMode()
    {
    }
}
