/*
 * Defines fourteen flash codes as hex int constants and registers the same numbers in decimal
 * under their names with EnumBase. Every code whose name starts with fired or yes is odd, and
 * every code for no flash or no firing is even, so the lowest bit splits the two groups.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Flash extends EnumBase
{
    public static final int noFlash                     = 0x0;
    public static final int fired                       = 0x1;
    public static final int firedReturnLightNotDetected = 0x5;
    public static final int firedReturnLightDetected    = 0x7;
    public static final int yesCompulsory               = 0x9;
    /**
     * 0xd is 13 and 0xf is 15, the decimals registered for these two below.
     */
    public static final int yesCompulsoryReturnLightNotDetected = 0xd;
    public static final int yesCompulsoryReturnLightDetected = 0xf;
    /**
     * From here the codes go past 15: 0x10 is 16, 0x14 is 20, 0x18 is 24, 0x19 is 25, 0x1d is 29,
     * 0x1f is 31 and 0x20 is 32.
     */
    public static final int noCompulsory                = 0x10;
    public static final int noDidNotFireReturnLightNotDetected = 0x14;
    public static final int noAuto                      = 0x18;
    public static final int yesAuto                     = 0x19;
    public static final int yesAutoReturnLightNotDetected = 0x1d;
    public static final int yesAutoReturnLightDetected  = 0x1f;
    public static final int noFlashFunction             = 0x20;

    static
    {
        register(new ValueEnumInfo(Flash.class, Integer.class)
        {
            {
                addValue("Noflash", 0);;
                addValue("Fired", 1);
                addValue("FiredReturnLightNotDetected", 5);
                addValue("FiredReturnLightDetected", 7);
                addValue("YesCompulsory", 9);
                addValue("YesCompulsoryReturnLightNotDetected", 13);
                addValue("YesCompulsoryReturnLightDetected", 15);
                addValue("NoCompulsory", 16);
                addValue("NoDidNotFireReturnLightNotDetected", 20);
                addValue("NoAuto", 24);
                addValue("YesAuto", 25);
                addValue("YesAutoReturnLightNotDetected", 29);
                addValue("YesAutoReturnLightDetected", 31);
                addValue("NoFlashFunction", 32);
            }
        });
    }

    private Flash()
    {
    }
}
