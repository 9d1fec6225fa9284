/*
 * Int flags for properties, registered under names with EnumBase when the class initializes.
 * PropertyInfo.isSpecialName tests the 512 SPECIAL_NAME bit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class PropertyAttributes extends EnumBase {
    public static final int NONE = 0;
    public static final int SPECIAL_NAME = 512;
    /**
     * 62464 = 32768 + 16384 + 8192 + 4096 + 1024, that is RESERVED4, RESERVED3, RESERVED2,
     * HAS_DEFAULT and RT_SPECIAL_NAME, leaving SPECIAL_NAME (512) outside the mask.
     */
    public static final int RESERVED_MASK = 62464;
    public static final int RT_SPECIAL_NAME = 1024;
    public static final int HAS_DEFAULT = 4096;
    public static final int RESERVED2 = 8192;
    public static final int RESERVED3 = 16384;
    public static final int RESERVED4 = 32768;

    private PropertyAttributes() {
    }

    static {
        EnumBase.register(new EnumRegistration(PropertyAttributes.class, Integer.class) {
            {
                this.add("None", 0L);
                this.add("SpecialName", 512L);
                this.add("ReservedMask", 62464L);
                this.add("RTSpecialName", 1024L);
                this.add("HasDefault", 4096L);
                this.add("Reserved2", 8192L);
                this.add("Reserved3", 16384L);
                this.add("Reserved4", 32768L);
            }
        });
    }
}
