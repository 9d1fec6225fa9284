/*
 * Defines four short bit flags, 1, 2, 4 and 8, that can be OR-ed together; the class is marked
 * with FlagsAttribute and registered through FlaggedEnum.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * MTextFlags list values
 */
@FlagsAttribute
public final class MTextFlags extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final short Unlocked = 1;
    public static final short Closed = 2;
    /**
     * Flags combine by adding bits, for example Closed with SuppressStartCaps is 2 | 4 = 6.
     */
    public static final short SuppressStartCaps = 4;
    public static final short SuppressEndCaps = 8;

    /**
     * Enum constructor
     */
    private MTextFlags() {
    }

    static {
        Enum.register(new MTextFlagsValues());
    }

    private static final class MTextFlagsValues extends Enum.FlaggedEnum {
        public MTextFlagsValues() {
            super(MTextFlags.class, Short.class);
            addConstant("Unlocked", MTextFlags.Unlocked);
            addConstant("Closed", MTextFlags.Closed);
            // The registered names use underscores and lower case, so they differ from the field
            // names SuppressStartCaps and SuppressEndCaps.
            addConstant("Suppress_start_caps", MTextFlags.SuppressStartCaps);
            addConstant("Suppress_end_caps", MTextFlags.SuppressEndCaps);
        }
    }
}
