/*
 * Flag constants describing parameters, each registered with EnumBase under a display name when
 * the class initializes.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.FlagsMarker;

@FlagsMarker
public final class ParameterAttributes extends EnumBase {
    public static final int NONE = 0x0000;
    public static final int SPECIAL_NAME = 0x0200;
    /**
     * 0xF400 is the union of RT_SPECIAL_NAME, HAS_DEFAULT and RESERVED2 to RESERVED4 (0x0400 +
     * 0x1000 + 0x2000 + 0x4000 + 0x8000); SPECIAL_NAME at 0x0200 lies outside it.
     */
    public static final int RESERVED_MASK = 0xF400;
    public static final int RT_SPECIAL_NAME = 0x0400;
    public static final int HAS_DEFAULT = 0x1000;
    public static final int RESERVED2 = 0x2000;
    public static final int RESERVED3 = 0x4000;
    public static final int RESERVED4 = 0x8000;

    static {
        EnumBase.register(new EnumBase.FlagsEnumInfo(ParameterAttributes.class, Integer.class) {{
            addValue("None", ParameterAttributes.NONE);
            addValue("SpecialName", ParameterAttributes.SPECIAL_NAME);
            addValue("ReservedMask", ParameterAttributes.RESERVED_MASK);
            addValue("RTSpecialName", ParameterAttributes.RT_SPECIAL_NAME);
            addValue("HasDefault", ParameterAttributes.HAS_DEFAULT);
            addValue("Reserved2", ParameterAttributes.RESERVED2);
            addValue("Reserved3", ParameterAttributes.RESERVED3);
            addValue("Reserved4", ParameterAttributes.RESERVED4);
        }});
    }

    /**
     * Private constructor; the class serves only as a holder of int constants.
     */
    private ParameterAttributes() {
    }
}
