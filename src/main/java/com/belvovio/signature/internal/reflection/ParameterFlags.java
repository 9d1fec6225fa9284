/*
 * Integer bit flags describing a parameter, with a static block that registers each constant under
 * its display name in a flags enum descriptor so values can be named and combined.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.vendor.lib.core.internal.runtime.Flags;

/**
 * Defines parameter flags.
 */
@Flags
public final class ParameterFlags extends EnumBase {
    private ParameterFlags() {
    }

    /**
     * NONE is zero and so never shows up in a bitwise test.
     */
    public static final int NONE = 0;

    public static final int IN = 1;

    public static final int OUT = 0x2;

    public static final int LCID = 0x4;

    public static final int RETVAL = 0x8;

    public static final int OPTIONAL = 0x10;

    /**
     * RESERVED_MASK 0xf000 covers the four high bits, which are exactly HAS_DEFAULT,
     * HAS_FIELD_MARSHAL, RESERVED3 and RESERVED4 (0x1000 | 0x2000 | 0x4000 | 0x8000).
     */
    public static final int RESERVED_MASK = 0xf000;

    public static final int HAS_DEFAULT = 0x1000;

    public static final int HAS_FIELD_MARSHAL = 0x2000;

    public static final int RESERVED3 = 0x4000;

    public static final int RESERVED4 = 0x8000;


    static {
        register(new EnumBase.FlagsEnumInfo(ParameterFlags.class, Integer.class) {

            {
                addValue("None", NONE);
                addValue("In", IN);
                addValue("Out", OUT);
                addValue("Lcid", LCID);
                addValue("Retval", RETVAL);
                addValue("Optional", OPTIONAL);
                addValue("ReservedMask", RESERVED_MASK);
                addValue("HasDefault", HAS_DEFAULT);
                addValue("HasFieldMarshal", HAS_FIELD_MARSHAL);
                addValue("Reserved3", RESERVED3);
                addValue("Reserved4", RESERVED4);
            }
        });
    }
}
