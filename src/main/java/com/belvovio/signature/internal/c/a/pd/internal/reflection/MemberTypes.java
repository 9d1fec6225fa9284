/*
 * Member kinds, each a distinct single bit so kinds can be combined into filters, registered by
 * name with EnumBase on class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class MemberTypes extends EnumBase {
    public static final int CONSTRUCTOR = 1;
    public static final int EVENT = 2;
    public static final int FIELD = 4;
    public static final int METHOD = 8;
    public static final int PROPERTY = 16;
    public static final int TYPE_INFO = 32;
    public static final int CUSTOM = 64;
    public static final int NESTED_TYPE = 128;
    /**
     * 191 is every bit above except CUSTOM: 1+2+4+8+16+32+128 = 191, so ALL & CUSTOM is 0.
     */
    public static final int ALL = 191;

    private MemberTypes() {
    }

    static {
        EnumBase.register(new EnumRegistration(MemberTypes.class, Integer.class) {
            {
                this.add("Constructor", 1L);
                this.add("Event", 2L);
                this.add("Field", 4L);
                this.add("Method", 8L);
                this.add("Property", 16L);
                this.add("TypeInfo", 32L);
                this.add("Custom", 64L);
                this.add("NestedType", 128L);
                this.add("All", 191L);
            }
        });
    }
}
