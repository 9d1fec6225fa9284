/*
 * Int constants for method attribute bits, the layout that BindingFlags2's predicates decode from
 * getFlags(), registered under display names with EnumBase when the class initializes. The low
 * three bits form an access level under MEMBER_ACCESS_MASK, while the other constants are single
 * bits or masks. Several names share a value, so a value alone does not identify one name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class MethodAttributes extends EnumBase {
    public static final int MEMBER_ACCESS_MASK = 7;
    public static final int PRIVATE_SCOPE = 0;
    public static final int PRIVATE = 1;
    public static final int FAM_AND_ASSEM = 2;
    public static final int ASSEMBLY = 3;
    public static final int FAMILY = 4;
    public static final int FAM_OR_ASSEM = 5;
    public static final int PUBLIC = 6;
    public static final int STATIC = 16;
    public static final int FINAL = 32;
    public static final int VIRTUAL = 64;
    public static final int HIDE_BY_SIG = 128;
    public static final int VTABLE_LAYOUT_MASK = 256;
    public static final int CHECK_ACCESS_ON_OVERRIDE = 512;
    /**
     * REUSE_SLOT (0) and NEW_SLOT (256) are the two states of the VTABLE_LAYOUT_MASK bit, so test
     * with flags & VTABLE_LAYOUT_MASK; a bit test against REUSE_SLOT would always give 0.
     */
    public static final int REUSE_SLOT = 0;
    public static final int NEW_SLOT = 256;
    public static final int ABSTRACT = 1024;
    public static final int SPECIAL_NAME = 2048;
    public static final int PINVOKE_IMPL = 8192;
    /**
     * 8 sits between the access bits and STATIC and is not covered by MEMBER_ACCESS_MASK.
     */
    public static final int UNMANAGED_EXPORT = 8;
    public static final int RT_SPECIAL_NAME = 4096;
    /**
     * 53248 = 32768 + 16384 + 4096, that is REQUIRE_SEC_OBJECT | HAS_SECURITY | RT_SPECIAL_NAME;
     * RT_SPECIAL_NAME is also the bit BindingFlags2.isConstructor checks.
     */
    public static final int RESERVED_MASK = 53248;
    public static final int HAS_SECURITY = 16384;
    public static final int REQUIRE_SEC_OBJECT = 32768;

    private MethodAttributes() {
    }

    static {
        // Registration follows the declaration order, including value 0 under both PrivateScope
        // and ReuseSlot and value 256 under both VtableLayoutMask and NewSlot.
        EnumBase.register(new EnumRegistration(MethodAttributes.class, Integer.class) {
            {
                this.add("MemberAccessMask", 7L);
                this.add("PrivateScope", 0L);
                this.add("Private", 1L);
                this.add("FamANDAssem", 2L);
                this.add("Assembly", 3L);
                this.add("Family", 4L);
                this.add("FamORAssem", 5L);
                this.add("Public", 6L);
                this.add("Static", 16L);
                this.add("Final", 32L);
                this.add("Virtual", 64L);
                this.add("HideBySig", 128L);
                this.add("VtableLayoutMask", 256L);
                this.add("CheckAccessOnOverride", 512L);
                this.add("ReuseSlot", 0L);
                this.add("NewSlot", 256L);
                this.add("Abstract", 1024L);
                this.add("SpecialName", 2048L);
                this.add("PinvokeImpl", 8192L);
                this.add("UnmanagedExport", 8L);
                this.add("RTSpecialName", 4096L);
                this.add("ReservedMask", 53248L);
                this.add("HasSecurity", 16384L);
                this.add("RequireSecObject", 32768L);
            }
        });
    }
}
