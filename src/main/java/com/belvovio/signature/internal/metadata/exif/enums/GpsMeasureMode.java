/*
 * Holds the two measure-mode codes 65 and 86 as int constants and registers them as
 * MeasurementInProgress and MeasurementInteroperability in the static block.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GpsMeasureMode extends EnumBase
{
    public static final int measurementInProgress = 65; // A
    public static final int measurementInteroperability = 86; // V

    static
    {
        register(new ValueEnumInfo(GpsMeasureMode.class, Integer.class)
        {
            {
                addValue("MeasurementInProgress", 65);
                addValue("MeasurementInteroperability", 86);
            }
        });
    }

    /**
     * Private, so only the constants and the registration are used.
     */
    private GpsMeasureMode()
    {
    }
}
