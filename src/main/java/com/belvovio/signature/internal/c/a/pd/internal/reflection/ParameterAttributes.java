package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Defines the parameter attributes.
 */
@ObfuscatedAttribute
public final class ParameterAttributes extends EnumBase {
    /**
     * No parameter attributes.
     */
    public static final int None = 0x00000000;

    /**
     * Indicates an input parameter.
     */
    public static final int In = 0x00000001;

    /**
     * Indicates an output parameter.
     */
    public static final int Out = 0x00000002;

    /**
     * Indicates a locale identifier parameter.
     */
    public static final int Lcid = 0x00000004;

    /**
     * Indicates a return value parameter.
     */
    public static final int Retval = 0x00000008;

    /**
     * Indicates an optional parameter.
     */
    public static final int Optional = 0x00000010;

    /**
     * Indicates reserved parameter mask.
     */
    public static final int ReservedMask = 0x0000f000;

    /**
     * Indicates that the parameter has a default value.
     */
    public static final int HasDefault = 0x00001000;

    /**
     * Indicates that the parameter has field marshal.
     */
    public static final int HasFieldMarshal = 0x00002000;

    /**
     * Indicates reserved 3
     */
    public static final int Reserved3 = 0x00004000;

    /**
     * Indicates reserved 4
     */
    public static final int Reserved4 = 0x00008000;

    /**
     * Prevents instances of the ParameterAttributes class from being created.
     */
    private ParameterAttributes() {
    }

    /**
     * Registers the enum values.
     */
    static {
        // The registered names and values must match the int constants above, one to one, so name
        // and value lookups agree.
        EnumBase.register(new EnumBase.EnumRegistration(ParameterAttributes.class, Integer.class) {
            {
                // Values are given in decimal; each equals the hex constant of the same name, e.g.
                // 16 = 0x10 for Optional.
                addValue("None", Long.valueOf(0));
                addValue("In", Long.valueOf(1));
                addValue("Out", Long.valueOf(2));
                addValue("Lcid", Long.valueOf(4));
                addValue("Retval", Long.valueOf(8));
                addValue("Optional", Long.valueOf(16));
                // 61440 = 0xF000, the union of HasDefault, HasFieldMarshal, Reserved3 and
                // Reserved4 (4096 + 8192 + 16384 + 32768).
                addValue("ReservedMask", Long.valueOf(61440L));
                addValue("HasDefault", Long.valueOf(4096L));
                addValue("HasFieldMarshal", Long.valueOf(8192L));
                addValue("Reserved3", Long.valueOf(16384L));
                addValue("Reserved4", Long.valueOf(32768L));
            }
        });
    }
}
