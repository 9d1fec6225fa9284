/*
 * Interface states as consecutive int constants 1 through 7, registered under the same names as a
 * SimpleEnum when the class loads; zero has no name.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class OperationalStatus extends Enum
{

    private OperationalStatus() {
    }

    public static final int Up = 1;

    public static final int Down = 2;

    public static final int Testing = 3;

    /**
     * getOperationalStatus returns this for an interface that is not up and when the JDK query
     * fails, and Up otherwise, so it never produces Down or the other states.
     */
    public static final int Unknown = 4;

    public static final int Dormant = 5;

    public static final int NotPresent = 6;

    public static final int LowerLayerDown = 7;

    static
    {
        Enum.register(new Enum.SimpleEnum(OperationalStatus.class,Integer.class)
        {
                void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
                {
                    addConstant("Up", 1L);
                    addConstant("Down", 2L);
                    addConstant("Testing", 3L);
                    addConstant("Unknown", 4L);
                    addConstant("Dormant", 5L);
                    addConstant("NotPresent", 6L);
                    addConstant("LowerLayerDown", 7L);
                }
            }
        );
    }
}
