/*
 * Integer codes for a section kind, each paired with a name and registered once in the static
 * initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing9;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class SectionType extends EnumBase {
    /**
     * Codes run from 0 to 3 with no gaps, so an unset int field, which Java zeroes, reads as NONE.
     */
    public static final int NONE = 0;
    public static final int SECTION = 1;
    public static final int CUT = 2;
    public static final int ARC = 3;


    private SectionType() {
    }

    private static final class SectionTypeInfo extends ConstantBinding {
        SectionTypeInfo() {
            super(SectionType.class, Integer.class);
            addConstant("None", SectionType.NONE);
            addConstant("Section", SectionType.SECTION);
            addConstant("Cut", SectionType.CUT);
            addConstant("Arc", SectionType.ARC);
        }
    }

    static {
        register(new SectionTypeInfo());
    }
}
