/*
 * Lists nine consecutive integer codes, 0 through 8, as constants and registers them with EnumBase
 * under names that capitalize only the first letter. Registration happens in the static block, so
 * the entries exist once the class has been initialized.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ExposureProgram extends EnumBase
{
    public static final int notDefined          = 0;
    public static final int manual              = 1;
    public static final int auto                = 2;
    public static final int aperturePriority    = 3;
    public static final int shutterPriority     = 4;
    public static final int creativeProgram     = 5;
    public static final int actionProgram       = 6;
    public static final int portraitMode        = 7;
    public static final int landscapeMode       = 8;

    static
    {
        register(new ValueEnumInfo(ExposureProgram.class, Integer.class)
        {
            {
                // The names are passed as written, for example Notdefined and Aperturepriority,
                // which differ in case from the constant names above.
                addValue("Notdefined", 0);
                addValue("Manual", 1);
                addValue("Auto", 2);
                addValue("Aperturepriority", 3);
                addValue("Shutterpriority", 4);
                addValue("Creativeprogram", 5);
                addValue("Actionprogram", 6);
                addValue("Portraitmode", 7);
                addValue("Landscapemode", 8);
            }
        });
    }

    private ExposureProgram()
    {
    }
}
