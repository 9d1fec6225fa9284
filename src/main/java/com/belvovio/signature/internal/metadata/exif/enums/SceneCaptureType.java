/*
 * Declares four scene codes, 0 to 3, in hex and registers them with EnumBase using the same hex
 * literals, so each registered number equals its constant.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SceneCaptureType extends EnumBase
{
    public static final int standard = 0x0;
    public static final int landscape = 0x1;
    public static final int portrait = 0x2;
    public static final int nightScene = 0x3;

    static
    {
        register(new ValueEnumInfo(SceneCaptureType.class, Integer.class)
        {
            {
                addValue("Standard", 0x0);
                addValue("Landscape", 0x1);
                addValue("Portrait", 0x2);
                addValue("NightScene", 0x3);
            }
        });
    }

    /**
     * Private, so the class only holds constants.
     */
    private SceneCaptureType()
    {
    }
}
