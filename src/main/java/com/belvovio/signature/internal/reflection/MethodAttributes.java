/*
 * Defines the integer method-attribute constants and registers each of them under a display name
 * with EnumBase, so they can be named and combined as a flags enum. The class cannot be
 * instantiated; callers use the int constants directly and join them with bitwise OR. Some
 * constants are multi-bit masks for extracting a field, not flags to set.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.dotnet.system.internal.arrayutil.FlagsMarker;

/**
 * Specifies flags for method attributes. This is a <em>Flags</em> enum where multiple
 * attributes can be combined to a logical OR.
 */
@FlagsMarker
public final class MethodAttributes extends EnumBase
{
    private MethodAttributes()
    {
    }

    /**
     * The constants below are compile-time constants, so their values are inlined here and already
     * valid even though they are declared after this block.
     */
    static
    {
        // Registers 24 name and value pairs, including the masks, so several names share one
        // value: PrivateScope and ReuseSlot are both 0, and VtableLayoutMask and NewSlot are both
        // 0x100.
        EnumBase.register(new FlagsEnumInfo(MethodAttributes.class, Integer.class)
        {
            { 
                addValue("MemberAccessMask", MethodAttributes.MEMBER_ACCESS_MASK );
                addValue("PrivateScope", MethodAttributes.PRIVATE_SCOPE );
                addValue("Private", MethodAttributes.PRIVATE );
                addValue("FamANDAssem", MethodAttributes.FAM_AND_ASSEM );
                addValue("Assembly", MethodAttributes.ASSEMBLY );
                addValue("Family", MethodAttributes.FAMILY );
                addValue("FamORAssem", MethodAttributes.FAM_OR_ASSEM );
                addValue("Public", MethodAttributes.PUBLIC );
                addValue("Static", MethodAttributes.STATIC );
                addValue("Final", MethodAttributes.FINAL );
                addValue("Virtual", MethodAttributes.VIRTUAL );
                addValue("HideBySig", MethodAttributes.HIDE_BY_SIG );
                addValue("CheckAccessOnOverride", MethodAttributes.CHECK_ACCESS_ON_OVERRIDE );
                addValue("VtableLayoutMask", MethodAttributes.VTABLE_LAYOUT_MASK );
                addValue("ReuseSlot", MethodAttributes.REUSE_SLOT );
                addValue("NewSlot", MethodAttributes.NEW_SLOT );
                addValue("Abstract", MethodAttributes.ABSTRACT );
                addValue("SpecialName", MethodAttributes.SPECIAL_NAME );
                addValue("PinvokeImpl", MethodAttributes.PINVOKE_IMPL );
                addValue("UnmanagedExport", MethodAttributes.UNMANAGED_EXPORT );
                addValue("RTSpecialName", MethodAttributes.RT_SPECIAL_NAME );
                addValue("ReservedMask", MethodAttributes.RESERVED_MASK );
                addValue("HasSecurity", MethodAttributes.HAS_SECURITY );
                addValue("RequireSecObject", MethodAttributes.REQUIRE_SEC_OBJECT );
            }
        });
    }

    /**
     * Access levels 0 through 6 are values inside this 3-bit field, not separate bits, so test
     * them as (attrs & MEMBER_ACCESS_MASK) == PUBLIC; for example FAMILY (4) | PRIVATE (1) gives
     * 5, which reads as FAM_OR_ASSEM.
     */
    public static final int MEMBER_ACCESS_MASK =  0x00000007;
    public static final int PRIVATE_SCOPE =  0x00000000;

    public static final int PRIVATE =  0x00000001;

    public static final int FAM_AND_ASSEM =  0x00000002;
    public static final int ASSEMBLY =  0x00000003;

    public static final int FAMILY =  0x00000004;

    public static final int FAM_OR_ASSEM =  0x00000005;

    public static final int PUBLIC =  0x00000006;

    public static final int STATIC =  0x00000010;

    public static final int FINAL =  0x00000020;
    public static final int VIRTUAL =  0x00000040;
    public static final int HIDE_BY_SIG =  0x00000080;

    public static final int CHECK_ACCESS_ON_OVERRIDE =  0x00000200;

    /**
     * Masks the single layout bit: (attrs & VTABLE_LAYOUT_MASK) equals NEW_SLOT when the bit is
     * set and REUSE_SLOT when it is clear.
     */
    public static final int VTABLE_LAYOUT_MASK =  0x00000100;
    public static final int REUSE_SLOT =  0x00000000;
    public static final int NEW_SLOT =  0x00000100;

    public static final int ABSTRACT =  0x00000400;

    public static final int SPECIAL_NAME =  0x00000800;
    public static final int PINVOKE_IMPL =  0x00002000;
    /**
     * 0x8 sits just above the 3-bit access field, so it does not change the result of a
     * MEMBER_ACCESS_MASK test.
     */
    public static final int UNMANAGED_EXPORT =  0x00000008;

    public static final int RT_SPECIAL_NAME =  0x00001000;
    /**
     * 0xd000 is exactly RT_SPECIAL_NAME (0x1000), HAS_SECURITY (0x4000) and REQUIRE_SEC_OBJECT
     * (0x8000) combined.
     */
    public static final int RESERVED_MASK =  0x0000d000;
    public static final int HAS_SECURITY =  0x00004000;

    public static final int REQUIRE_SEC_OBJECT =  0x00008000;    
}
