/*
 * Defines seven sensing codes and registers them by name with EnumBase in the static block. The
 * numbering runs from 1 to 5 and then 7 and 8; no constant or registered entry uses 6 or 0.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SensingMethod extends EnumBase
{
    public static final int notDefined          = 1;
    public static final int oneChipColorArea    = 2;
    public static final int twoChipColorArea    = 3;
    public static final int threeChipColorArea  = 4;
    public static final int colorSequentialArea = 5;
    public static final int trilinearSensor     = 7;
    public static final int colorSequentialLinear = 8;

    static
    {
        register(new ValueEnumInfo(SensingMethod.class, Integer.class)
        {
            {
                // Some names keep only a leading capital, such as Colorsequentialarea, while
                // others capitalize each word, such as OneChipColorArea.
                addValue("Notdefined", 1);
                addValue("OneChipColorArea", 2);
                addValue("TwoChipColorArea", 3);
                addValue("ThreeChipColorArea", 4);
                addValue("Colorsequentialarea", 5);
                addValue("Trilinearsensor", 7);
                addValue("Colorsequentiallinear", 8);
            }
        });
    }

    private SensingMethod()
    {
    }
}
