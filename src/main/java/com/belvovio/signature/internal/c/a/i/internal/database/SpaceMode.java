/*
 * Integer constants for space modes, registered with the Enum runtime under display names so
 * values 0 to 3 map to ModelSpace, PaperSpaceActive, PaperSpaceInactive and None.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.vendor.runtime.cad.system.Enum;

public final class SpaceMode extends Enum {
    public static final int modelSpace = 0;
    public static final int paperSpaceActive = 1;
    public static final int paperSpaceInactive = 2;
    public static final int none = 3;

    static {
        // Registration runs once, when the class is loaded, so name lookups work from then on.
        Enum.register(new SpaceModeValues());
    }

    private SpaceMode() {
    }

    private static final class SpaceModeValues extends Enum.SimpleEnum {

		public SpaceModeValues() {
			super(SpaceMode.class, Integer.class);
				addConstant("ModelSpace", 0L);
                addConstant("PaperSpaceActive", 1L);
                addConstant("PaperSpaceInactive", 2L);
                addConstant("None", 3L);
		}
    	
    }
}
