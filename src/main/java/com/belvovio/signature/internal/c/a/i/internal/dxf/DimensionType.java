package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Dimension type. Values 0-6 are integer values that represent the dimension type:
 * 0 = Rotated, horizontal or vertical;
 * 1 = Aligned;
 * 2 = Angular;
 * 3 = Diameter;
 * 4 = Radius;
 * 5 = Angular 3 point;
 * 6 = Ordinate.
 * 32 marks a dimension block referenced by an AcDbBlockReference.
 */
public final class DimensionType extends Enum
{
    /**
     * Rotated horizontal or vertical dimension.
     */
    public static final int rotated = 0;

    /**
     * Aligned.
     */
    public static final int aligned = 1;

    /**
     * Angular.
     */
    public static final int angular = 2;

    /**
     * Diameter.
     */
    public static final int diameter = 3;

    /**
     * Radius.
     */
    public static final int radius = 4;

    /**
     * Angular 3 point.
     */
    public static final int angular3Point = 5;

    /**
     * Ordinate dimension.
     */
    public static final int ordinate = 6;

    /**
     * A dimension block.
     */
    public static final int block = 32;

   // Static constructor to initialize members.
    static
    {
        // Registration happens in the static initializer, so it is done before any name lookup.
        Enum.register(new DimensionTypeSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private DimensionType()
    {
    }

    private final static class DimensionTypeSpec extends Enum.SimpleEnum
    {
        public DimensionTypeSpec()
        {
            super(DimensionType.class, Integer.class);

            addConstant("Rotated", 0L);
            addConstant("Aligned", 1L);
            addConstant("Angular", 2L);
            addConstant("Diameter", 3L);
            addConstant("Radius", 4L);
            addConstant("Angular3Point", 5L);
            addConstant("Ordinate", 6L);
            // Block is 32, not 7, so the values are not contiguous. Any value other than 0 to 6 or
            // 32 has no registered name.
            addConstant("Block", 32L);
        }
    }
}
