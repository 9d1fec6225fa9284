/*
 * Int constants for field attribute bits, registered under display names with EnumBase in the
 * static initializer so numeric values can be mapped to names. The low three bits form an access
 * level from 0 to 6 under FIELD_ACCESS_MASK rather than independent flags. The rest are single
 * bits, and RESERVED_MASK combines four of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class FieldAttributes extends EnumBase {
    /**
     * Mask first to read the access level: flags 22 & 7 = 6, which is PUBLIC, and the 16 STATIC
     * bit stays outside the mask.
     */
    public static final int FIELD_ACCESS_MASK = 7;
    public static final int PRIVATE_SCOPE = 0;
    public static final int PRIVATE = 1;
    public static final int FAM_AND_ASSEM = 2;
    public static final int ASSEMBLY = 3;
    public static final int FAMILY = 4;
    public static final int FAM_OR_ASSEM = 5;
    public static final int PUBLIC = 6;
    public static final int STATIC = 16;
    public static final int INIT_ONLY = 32;
    public static final int LITERAL = 64;
    public static final int NOT_SERIALIZED = 128;
    public static final int HAS_FIELD_RVA = 256;
    public static final int SPECIAL_NAME = 512;
    public static final int RT_SPECIAL_NAME = 1024;
    public static final int HAS_FIELD_MARSHAL = 4096;
    public static final int PINVOKE_IMPL = 8192;
    public static final int HAS_DEFAULT = 32768;
    /**
     * 38144 = 32768 + 4096 + 1024 + 256, that is HAS_DEFAULT | HAS_FIELD_MARSHAL | RT_SPECIAL_NAME
     * | HAS_FIELD_RVA.
     */
    public static final int RESERVED_MASK = 38144;

    private FieldAttributes() {
    }

    static {
        // Each add pairs a name with the same value as its constant above, widened to long;
        // changing a constant means changing its registered value too.
        EnumBase.register(new EnumRegistration(FieldAttributes.class, Integer.class) {
            {
                this.add("FieldAccessMask", 7L);
                this.add("PrivateScope", 0L);
                this.add("Private", 1L);
                this.add("FamANDAssem", 2L);
                this.add("Assembly", 3L);
                this.add("Family", 4L);
                this.add("FamORAssem", 5L);
                this.add("Public", 6L);
                this.add("Static", 16L);
                this.add("InitOnly", 32L);
                this.add("Literal", 64L);
                this.add("NotSerialized", 128L);
                this.add("HasFieldRVA", 256L);
                this.add("SpecialName", 512L);
                this.add("RTSpecialName", 1024L);
                this.add("HasFieldMarshal", 4096L);
                this.add("PinvokeImpl", 8192L);
                this.add("HasDefault", 32768L);
                this.add("ReservedMask", 38144L);
            }
        });
    }
}
