package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Specifies the unit of measure for the given data.
 */
public final class GraphicsUnit2 extends EnumBase {
    /**
     * Specifies the world coordinate system unit.
     */
    public static final int World = 0;
    /**
     * Specifies the unit of measure of the device display.
     */
    public static final int Display = 1;
    /**
     * Specifies a device pixel as the unit of measure.
     */
    public static final int Pixel = 2;
    /**
     * Specifies a printer's point (1/72 inch) as the unit of measure.
     */
    public static final int Point = 3;
    /**
     * Specifies the inch as the unit of measure.
     */
    public static final int Inch = 4;
    /**
     * Specifies the document unit as the unit of measure.
     */
    public static final int Document = 5;
    /**
     * Specifies the millimeter as the unit of measure.
     */
    public static final int Millimeter = 6;

    static {
        // Runs on class initialization, not when the inlined constants are read.
        EnumBase.register(new GraphicsUnitInfo());
    }

    /**
     * Values run contiguously from 0 to 6 and must match the fields above. Font2 stores one of
     * these as its unit and defaults to Point, which is 3.
     */
    private static final class GraphicsUnitInfo extends EnumBase.ConstantBinding {
        GraphicsUnitInfo() {
            super(GraphicsUnit2.class, Integer.class);

            addConstant("World", Long.valueOf(0L));
            addConstant("Display", Long.valueOf(1L));
            addConstant("Pixel", Long.valueOf(2L));
            addConstant("Point", Long.valueOf(3L));
            addConstant("Inch", Long.valueOf(4L));
            addConstant("Document", Long.valueOf(5L));
            addConstant("Millimeter", Long.valueOf(6L));
        }
    }

    private GraphicsUnit2() {
    }
}
