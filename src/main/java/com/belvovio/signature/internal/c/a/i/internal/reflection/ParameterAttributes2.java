package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;

/// <summary>
/// Specifies flags that describe the attributes of a parameter.
/// </summary>
@FlagsAttribute
public final class ParameterAttributes2 extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /// <summary>
    /// Indicates that there is no parameter attribute.
    /// </summary>
    public static final int NONE = 0;
    /// <summary>
    /// Indicates that the parameter is an input parameter.
    /// </summary>
    public static final int IN = 1;
    /// <summary>
    /// Indicates that the parameter is an output parameter.
    /// </summary>
    public static final int OUT = 2;
    /// <summary>
    /// Indicates that the parameter is a locale identifier (lcid).
    /// </summary>
    public static final int LCID = 4;
    /// <summary>
    /// Indicates that the parameter is a return value.
    /// </summary>
    public static final int RETVAL = 8;
    /// <summary>
    /// Indicates that the parameter is optional.
    /// </summary>
    public static final int OPTIONAL = 16;
    /// <summary>
    /// Reserved.
    /// </summary>
    public static final int RESERVED_MASK = 61440;
    /// <summary>
    /// Indicates that the parameter has a default value.
    /// </summary>
    public static final int HAS_DEFAULT = 4096;
    /// <summary>
    /// Indicates that the parameter has field marshaling information.
    /// </summary>
    public static final int HAS_FIELD_MARSHAL = 8192;
    /// <summary>
    /// Reserved.
    /// </summary>
    public static final int RESERVED3 = 16384;
    /// <summary>
    /// Reserved.
    /// </summary>
    public static final int RESERVED4 = 32768;

    static {
        // The names and values here must stay in step with the int constants above, because
        // parsing and formatting go through this registration.
        register(new com.belvovio.signature.internal.c.a.i.system.Enum.FlaggedEnum(ParameterAttributes2.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("In", 1L);
                addConstant("Out", 2L);
                addConstant("Lcid", 4L);
                addConstant("Retval", 8L);
                addConstant("Optional", 16L);
                // 61440 is 0xF000, which is 4096 + 8192 + 16384 + 32768. It therefore covers
                // HasDefault, HasFieldMarshal, Reserved3 and Reserved4, so a value with HasDefault
                // also intersects the mask.
                addConstant("ReservedMask", 61440L);
                addConstant("HasDefault", 4096L);
                addConstant("HasFieldMarshal", 8192L);
                addConstant("Reserved3", 16384L);
                addConstant("Reserved4", 32768L);
            }
        });
    }

    /**
     * Never instantiated; only the constants are used.
     */
    private ParameterAttributes2() {
    }
}
