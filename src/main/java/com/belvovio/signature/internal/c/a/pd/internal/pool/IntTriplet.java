/*
 * Holds three integers that are fixed at construction and read through getters. It also carries
 * ConversionType, an enum-style set of two integer constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class IntTriplet {
    private int x;
    private int y;
    private int z;

    public IntTriplet(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * The type of conversion to perform.
     */
    public static final class ConversionType extends EnumBase {
        public static final int LAYOUT_BUILDING = 0;

        public static final int CONVERSION = 1;

        static {
            // Registration pairs each display name with its constant: LayoutBuilding with 0 and
            // Conversion with 1.
            register(new EnumDefinition(ConversionType.class, Integer.class) {{
                addConstant("LayoutBuilding", (long) LAYOUT_BUILDING);
                addConstant("Conversion", (long) CONVERSION);
            }});
        }

        private ConversionType() {
        }
    }
}
