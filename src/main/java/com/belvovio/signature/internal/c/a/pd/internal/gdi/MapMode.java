package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies the mapping mode in effect for a device context.
 */
public final class MapMode extends EnumBase
{
    /**
     * Each logical unit is mapped to one device pixel. Positive x
     * is to the right; positive y is down.
     */
    public static final short TEXT = 1;

    /**
     * Each logical unit is mapped to 0.1 millimeter. Positive x
     * is to the right; positive y is up.
     */
    public static final short LOMETRIC = 2;

    /**
     * Each logical unit is mapped to 0.01 millimeter. Positive x
     * is to the right; positive y is up.
     */
    public static final short HIMETRIC = 3;

    /**
     * Each logical unit is mapped to 0.01 inch. Positive x
     * is to the right; positive y is up.
     */
    public static final short LOENGLISH = 4;

    /**
     * Each logical unit is mapped to 0.001 inch. Positive x is
     * to the right; positive y is up.
     */
    public static final short HIENGLISH = 5;

    /**
     * Each logical unit is mapped to one-twentieth of a printer's
     * point (1/1440 inch, also called a twip). Positive x
     * is to the right; positive y is up.
     */
    public static final short TWIPS = 6;

    /**
     * Logical units are mapped to arbitrary units with equally
     * scaled axes. One unit along the x-axis is equal to one
     * unit along the y-axis. Use the SetWindowExt and SetViewportExt
     * functions to specify the units and the orientation of
     * the axes. Graphics device interface (GDI) makes adjustments
     * as necessary to ensure the x and y units remain the same
     * size (When the window extent is set, the viewport will
     * be adjusted to keep the units isotropic).
     */
    public static final short ISOTROPIC = 7;

    /**
     * Logical units are mapped to arbitrary units with arbitrarily
     * scaled axes. Use the SetWindowExt and SetViewportExt
     * functions to specify the  units, orientation, and scaling.
     */
    public static final short ANISOTROPIC = 8;
    static {
        // Runs once, when the class is first initialized. Reading a constant such as MapMode.TEXT
        // does not trigger it, because Java inlines static final primitives that have constant
        // values.
        EnumBase.register(new MapModeRegistrar());
    }

    /**
     * Private, so the type is never instantiated and only carries the constants.
     */
    private MapMode() {}

    /**
     * Binds each display name to its short value. The values run from 1 through 8 with no gaps and
     * no 0.
     */
    private static final class MapModeRegistrar extends ConstantBinding {

        MapModeRegistrar() {
            super(MapMode.class, Short.class);
            this.addConstant("Text", MapMode.TEXT);
            // In units per inch, LOMETRIC gives 254, HIMETRIC 2540, LOENGLISH 100, HIENGLISH 1000
            // and TWIPS 1440.
            this.addConstant("Lometric", MapMode.LOMETRIC);
            this.addConstant("Himetric", MapMode.HIMETRIC);
            this.addConstant("Loenglish", MapMode.LOENGLISH);
            this.addConstant("Hienglish", MapMode.HIENGLISH);
            this.addConstant("Twips", MapMode.TWIPS);
            this.addConstant("Isotropic", MapMode.ISOTROPIC);
            this.addConstant("Anisotropic", MapMode.ANISOTROPIC);
        }
    }
}
