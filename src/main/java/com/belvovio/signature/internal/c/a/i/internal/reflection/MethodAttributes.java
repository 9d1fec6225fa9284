package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies flags for method attributes.
 */
@FlagsAttribute
public final class MethodAttributes extends Enum {

	/**
	 * Specifies the access level of a given member.
	 */

	public static final int MemberAccessMask = 7;

	/**
	 * Specifies that the member cannot be referenced.
	 */

	public static final int PrivateScope = 0;

	/**
	 * Specifies that the member is accessible only by the parent type.
	 */

	public static final int Private = 1;

	/**
	 * Specifies that the member is accessible by the sub-type only if that
	 * sub-type is in this assembly.
	 */

	public static final int FamANDAssem = 2;

	/**
	 * Specifies that the member is accessible throughout the assembly. It is
	 * accessible by any type that is in this assembly.
	 */

	public static final int Assembly = 3;

	/**
	 * Specifies that the member is accessible only by the subtype.
	 */

	public static final int Family = 4;

	/**
	 * Specifies that the member is accessible by the subtype throughout this
	 * assembly. It is accessible by all subtypes, and also by any type in this
	 * assembly.
	 */

	public static final int FamORAssem = 5;

	/**
	 * Specifies that this member is accessible by any member for whom this scope
	 * is visible.
	 */

	public static final int Public = 6;

	/**
	 * Specifies that the method defines a type. If this flag is not set, the
	 * method applies only to an instance of the type.
	 */

	public static final int Static = 16;

	/**
	 * Specifies that this method cannot be overridden.
	 */

	public static final int Final = 32;

	/**
	 * Specifies that the method is virtual.
	 */

	public static final int Virtual = 64;

	/**
	 * Specifies that a method that hides by name, and calls that hidden method, must
	 * always invoke this version of the method rather than the hidden method.
	 */

	public static final int HideBySig = 128;

	/**
	 * Specifies that the method's accessibility is checked when it is overridden.
	 */

	public static final int CheckAccessOnOverride = 512;

	/**
	 * Retrieves vtable attributes.
	 */

	public static final int VtableLayoutMask = 256;

	/**
	 * Specifies that the method is reusing a slot previously used by a method of
	 * a parent type.
	 */

	public static final int ReuseSlot = 0;

	/**
	 * Specifies that the method does not reuse a slot previously used by a method
	 * of a parent type.
	 */

	public static final int NewSlot = 256;

	/**
	 * Specifies that the method is abstract.
	 */

	public static final int Abstract = 1024;

	/**
	 * Specifies that the method is special; that is, it does not have meaning in
	 * the base language.
	 */

	public static final int SpecialName = 2048;

	/**
	 * Specifies the P/Invoke implementation method.
	 */

	public static final int PinvokeImpl = 8192;

	/**
	 * Specifies whether the method is exported.
	 */

	public static final int UnmanagedExport = 8;

	/**
	 * Specifies that the method is special; that is, it has meaning to the
	 * runtime.
	 */

	public static final int RTSpecialName = 4096;

	/**
	 * Reserved flags.
	 */

	public static final int ReservedMask = 53248;

	/**
	 * Specifies that the method has security attributes associated with it.
	 *
	 */

	public static final int HasSecurity = 16384;

	/**
	 * Specifies that the method calls another method containing security code.
	 *
	 */

	public static final int RequireSecObject = 32768;

	static {
		// Mixes a three-bit access level (0 to 6 under MemberAccessMask 7) with single-bit flags.
		// Test levels by equality after masking, and flags with a non-zero AND.
		Enum.register(new Enum.FlaggedEnum(MethodAttributes.class, Integer.class) {
			{
				addConstant("MemberAccessMask", 7L);
				addConstant("PrivateScope", 0L);
				addConstant("Private", 1L);
				addConstant("FamANDAssem", 2L);
				addConstant("Assembly", 3L);
				addConstant("Family", 4L);
				addConstant("FamORAssem", 5L);
				addConstant("Public", 6L);
				addConstant("Static", 16L);
				addConstant("Final", 32L);
				addConstant("Virtual", 64L);
				addConstant("HideBySig", 128L);
				// CheckAccessOnOverride (512) sits above the vtable layout bit (256) and below
				// Abstract (1024).
				addConstant("CheckAccessOnOverride", 512L);
				// VtableLayoutMask and NewSlot are both 256, so the layout field is one bit.
				addConstant("VtableLayoutMask", 256L);
				// ReuseSlot is 0, meaning the layout bit is clear. It can only be detected by
				// masking with VtableLayoutMask and comparing to 0.
				addConstant("ReuseSlot", 0L);
				addConstant("NewSlot", 256L);
				addConstant("Abstract", 1024L);
				addConstant("SpecialName", 2048L);
				addConstant("PinvokeImpl", 8192L);
				// UnmanagedExport is 8, the bit just above the access mask, so setting it does not
				// change the access level.
				addConstant("UnmanagedExport", 8L);
				addConstant("RTSpecialName", 4096L);
				// ReservedMask 53248 = 32768 + 16384 + 4096, that is RequireSecObject |
				// HasSecurity | RTSpecialName.
				addConstant("ReservedMask", 53248L);
				addConstant("HasSecurity", 16384L);
				addConstant("RequireSecObject", 32768L);
			}
		});
	}

	/**
	 * Private, so the class is only a holder for its constants.
	 */
	private MethodAttributes() {
	}
}
