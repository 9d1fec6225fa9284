/*
 * Integer constants for fit modes, registered with the Enum runtime under display names so values
 * 0 to 2 map to ShrinkToFit, GrowToFit and None.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.vendor.runtime.cad.system.Enum;

public final class FitMode extends Enum {
    public static final int shrinkToFit = 0;
    public static final int growToFit = 1;
    public static final int none = 2;
    
    static {
        // Registration runs once, when the class is loaded.
        Enum.register(new FitModeValues());
    }

    private FitMode() {
    }

    private static final class FitModeValues extends Enum.SimpleEnum {

		public FitModeValues() {
			super(FitMode.class, Integer.class);
				addConstant("ShrinkToFit", 0L);
                addConstant("GrowToFit", 1L);
                addConstant("None", 2L);
		}
    }
}
