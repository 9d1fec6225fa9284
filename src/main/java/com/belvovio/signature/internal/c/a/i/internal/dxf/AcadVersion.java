package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * This version is used in the header section to indicate the version of AutoCAD used during the save operation.
 */
public final class AcadVersion extends Enum
{
    /**
     * None
     */
    public static final int none = 0;

    /**
     * AC1006
     */
    public static final int ac1006 = 1;

    /**
     * AC1009
     */
    public static final int ac1009 = 2;

    /**
     * AC1012
     */
    public static final int ac1012 = 3;

    /**
     * AC1014
     */
    public static final int ac1014 = 4;

    /**
     * AC1015
     */
    public static final int ac1015 = 5;

    /**
     * AC1018
     */
    public static final int ac1018 = 6;

    /**
     * AC1021
     */
    public static final int ac1021 = 7;

    /**
     * AC1024
     */
    public static final int ac1024 = 8;

    /**
     * AC1027
     */
    public static final int ac1027 = 9;

    /**
     * AC1032
     */
    public static final int ac1032 = 10;

    // Static constructor to initialize members.
    static
    {
        // Registration happens in the static initializer, so it is done before any name lookup.
        Enum.register(new AcadVersionSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private AcadVersion()
    {
    }

    private final static class AcadVersionSpec extends Enum.SimpleEnum
    {
        public AcadVersionSpec()
        {
            super(AcadVersion.class, Integer.class);

            // These are ordinals 0 to 10, not the numbers in the AC codes. They rise with the
            // code, so ac1015 (5) < ac1018 (6), and numeric order follows version order. NONE must
            // stay at 0. A new version must keep the increasing order.
            addConstant("NONE", 0L);
            addConstant("AC1006", 1L);
            addConstant("AC1009", 2L);
            addConstant("AC1012", 3L);
            addConstant("AC1014", 4L);
            addConstant("AC1015", 5L);
            addConstant("AC1018", 6L);
            addConstant("AC1021", 7L);
            addConstant("AC1024", 8L);
            addConstant("AC1027", 9L);
            addConstant("AC1032", 10L);
        }
    }
}
