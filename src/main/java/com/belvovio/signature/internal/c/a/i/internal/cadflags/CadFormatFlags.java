/*
 * Defines one bit per CAD format as int constants and, when the class loads, registers a
 * name-to-value table for them with the Enum base, so formats can be combined with bitwise OR and
 * looked up by name.
 */
package com.belvovio.signature.internal.c.a.i.internal.cadflags;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

@FlagsAttribute
public final class CadFormatFlags extends Enum {
    private CadFormatFlags() {
    }

    /**
     * Each value is a distinct power of two from 0x01 to 0x80, so any set of formats fits in the
     * low eight bits; Dxf | Stl is 0x21.
     */
    public static final int Dxf = 0x01;
    public static final int Dwg = 0x02;
    public static final int Dgn = 0x04;
    public static final int Dwf = 0x08;
    public static final int Ifc = 0x10;
    public static final int Stl = 0x20;
    public static final int Iges = 0x40;
    public static final int Cff2 = 0x80;

    private static final class CadFormatRegistry extends FlaggedEnum {
        public CadFormatRegistry() {
            super(CadFormatFlags.class, Integer.class);

            addConstant("Dxf", Dxf);
            addConstant("Dwg", Dwg);
            addConstant("Dgn", Dgn);
            addConstant("Dwf", Dwf);
            addConstant("Ifc", Ifc);
            addConstant("Stl", Stl);
            // The registered names are the strings passed here, not the field names, so this
            // constant is known as IGES and the next one as CFF2.
            addConstant("IGES", Iges);
            addConstant("CFF2", Cff2);
        }
    }

    static {
        Enum.register(new CadFormatRegistry());
    }
}
