/*
 * Defines the unit codes that NumberRecord stores, as int constants. It registers a table of those
 * names and values with the Enum base class when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.core.api.images.system.Enum;

final public class MeasureUnit extends Enum {
    public final static int Angle = 0x23416E67;
    final public static int Density = 0x2352736C;
    final public static int Distance = 0x23526C74;
    final public static int None = 0x234E6E65;
    final public static int Percent = 0x23507263;
    final public static int Pixels = 0x2350786C;
    final public static int Points = 0x23506E74;

    private MeasureUnit(){
        super();
    }

    static {
        // Runs once, at class initialization. The table must list the same values as the int
        // fields above.
        Enum.register(new MeasureUnitEnum());
    }

    /**
     * Typed with Integer, and each value is given as a long literal equal to the matching int
     * field.
     */
    private static final class MeasureUnitEnum extends Enum.SimpleEnum {
        MeasureUnitEnum() {
            super(MeasureUnit.class, Integer.class);
            addConstant("Angle", 0x23416E67L);
            addConstant("Density", 0x2352736CL);
            addConstant("Distance", 0x23526C74L);
            addConstant("None", 0x234E6E65L);
            addConstant("Percent", 0x23507263L);
            addConstant("Pixels", 0x2350786CL);
            addConstant("Points", 0x23506E74L);
        }
    }
}
