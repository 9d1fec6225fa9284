/*
 * Maps 0 to WithoutCorrection and 1 to CorrectionApplied, keeps the same pair as int constants,
 * and registers the mapping when the class initializes.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class DistortionCorrection extends EnumBase
{
    public static final int withoutCorrection = 0;
    public static final int correctionApplied = 1;

    static
    {
        register(new ValueEnumInfo(DistortionCorrection.class, Integer.class)
        {
            {
                addValue("WithoutCorrection", 0);
                addValue("CorrectionApplied", 1);
            }
        });
    }

    private DistortionCorrection()
    {
    }
}
