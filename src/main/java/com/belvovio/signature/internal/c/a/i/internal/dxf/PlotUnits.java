/*
 * Lists three short unit codes, PlotInInches 0, PlotInMillimeters 1 and PlotInPixels 2, and
 * registers their names as a simple enumeration when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * The plot units.
 */
public final class PlotUnits extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * Inches take 0, which is the value a freshly allocated short field holds.
     */
    public static final short PlotInInches = 0;
    public static final short PlotInMillimeters = 1;
    public static final short PlotInPixels = 2;

    /**
     * Enum constructor
     */
    private PlotUnits() {
    }

    static {
        Enum.register(new PlotUnitsValues());
    }

    private static final class PlotUnitsValues extends Enum.SimpleEnum {
        public PlotUnitsValues() {
            super(PlotUnits.class, Short.class);
            addConstant("PlotInInches", PlotUnits.PlotInInches);
            addConstant("PlotInMillimeters", PlotUnits.PlotInMillimeters);
            addConstant("PlotInPixels", PlotUnits.PlotInPixels);
        }
    }
}
