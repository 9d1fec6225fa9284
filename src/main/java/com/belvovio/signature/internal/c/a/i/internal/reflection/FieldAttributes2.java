package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;

/// <summary>
/// Specifies attribute flags of a member.
/// </summary>
/// <remark>
/// These flags define bits that can be combined by using a bitwise OR operation.
/// </remark>
@FlagsAttribute
public final class FieldAttributes2 extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int NONE = 0;

    public static final int SPECIAL_NAME = 512;

    /**
     * 62464 is 0xF400, which is 1024 + 4096 + 8192 + 16384 + 32768. It covers RTSpecialName
     * through Reserved4 but not SpecialName (512).
     */
    public static final int RESERVED_MASK = 62464;

    public static final int RT_SPECIAL_NAME = 0x400;

    public static final int HAS_DEFAULT = 0x1000;

    public static final int RESERVED2 = 0x2000;

    public static final int RESERVED3 = 0x4000;

    public static final int RESERVED4 = 0x8000;

    static {
        // Hex constants are registered in decimal, so 0x400 appears as 1024. Keep both lists
        // equal.
        register(new FlaggedEnum(FieldAttributes2.class, Integer.class) {{
            addConstant("None", 0L);
            addConstant("SpecialName", 512L);
            addConstant("ReservedMask", 62464L);
            addConstant("RTSpecialName", 1024L);
            addConstant("HasDefault", 4096L);
            addConstant("Reserved2", 8192L);
            addConstant("Reserved3", 16384L);
            addConstant("Reserved4", 32768L);
        }});
    }

    /**
     * Never instantiated; only the constants are used.
     */
    private FieldAttributes2() {
    }
}
