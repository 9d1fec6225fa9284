package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies flags that describe the attributes of a field.
 */
@FlagsAttribute
public final class FieldAttributes extends Enum {

	/**
	 * Specifies the access level of a given field.
	 */

	public static final int FieldAccessMask = 7;

	/**
	 * Specifies that the field cannot be referenced.
	 */

	public static final int PrivateScope = 0;

	/**
	 * Specifies that the field is accessible only by the parent type.
	 */

	public static final int Private = 1;

	/**
	 * Specifies that the field is accessible by sub-types only in this assembly.
	 */

	public static final int FamANDAssem = 2;

	/**
	 * Specifies that the field is accessible throughout the assembly.
	 */

	public static final int Assembly = 3;

	/**
	 * Specifies that the field is accessible only by type and sub-types.
	 */

	public static final int Family = 4;

	/**
	 * Specifies that the field is accessible by sub-types anywhere, as well as
	 * throughout this assembly.
	 */

	public static final int FamORAssem = 5;

	/**
	 * Specifies that the field is accessible by any member for whom this scope
	 * is visible.
	 */

	public static final int Public = 6;

	/**
	 * Specifies that the field represents the defined type, or else it is
	 * per-instance.
	 */

	public static final int Static = 16;

	/**
	 * Specifies that the field is initialized only, and cannot be written after
	 * initialization.
	 */

	public static final int InitOnly = 32;

	/**
	 * Specifies that the field's value is a compile-time (static or early bound)
	 * constant.
	 */

	public static final int Literal = 64;

	/**
	 * Specifies that the field does not have to be serialized when the type is
	 * remoted.
	 */

	public static final int NotSerialized = 128;

	/**
	 * Specifies that the field has a relative virtual address (RVA). The RVA
	 * represents the address of the item within the file that is used to
	 * physically store the field's initial value.
	 */

	public static final int HasFieldRVA = 256;

	/**
	 * Specifies that the field is special; that is, it does not have meaning in
	 * the base language.
	 */

	public static final int SpecialName = 512;

	/**
	 * Specifies that the field is special; that is, it has meaning to the
	 * runtime.
	 */

	public static final int RTSpecialName = 1024;

	/**
	 * Specifies that the metadata contains marshaling information for this
	 * field.
	 */

	public static final int HasFieldMarshal = 4096;

	/**
	 * Specifies P/Invoke implementation attributes.
	 */

	public static final int PinvokeImpl = 8192;

	/**
	 * Specifies that the field has a default value.
	 */

	public static final int HasDefault = 32768;

	/**
	 * Reserved flags.
	 */

	public static final int ReservedMask = 38144;

	static {
		// The low three bits hold one access level from 0 to 6, not separate flags. Mask with
		// FieldAccessMask and compare for equality. For example, Public (6) has the Family (4) and
		// FamANDAssem (2) bits set, but it is not both of those.
		Enum.register(new Enum.FlaggedEnum(FieldAttributes.class, Integer.class) {
			{
				// FieldAccessMask 7 covers bits 0 to 2, which is exactly the range of the seven
				// access levels.
				addConstant("FieldAccessMask", 7L);
				// PrivateScope is 0, so it means no access bits are set. A bit test against it can
				// never be true.
				addConstant("PrivateScope", 0L);
				addConstant("Private", 1L);
				addConstant("FamANDAssem", 2L);
				addConstant("Assembly", 3L);
				addConstant("Family", 4L);
				addConstant("FamORAssem", 5L);
				addConstant("Public", 6L);
				// Static (16) and every flag after it is a single bit above the access mask.
				addConstant("Static", 16L);
				addConstant("InitOnly", 32L);
				addConstant("Literal", 64L);
				addConstant("NotSerialized", 128L);
				addConstant("HasFieldRVA", 256L);
				addConstant("SpecialName", 512L);
				addConstant("RTSpecialName", 1024L);
				addConstant("HasFieldMarshal", 4096L);
				addConstant("PinvokeImpl", 8192L);
				addConstant("HasDefault", 32768L);
				// ReservedMask 38144 = 32768 + 4096 + 1024 + 256, that is HasDefault |
				// HasFieldMarshal | RTSpecialName | HasFieldRVA.
				addConstant("ReservedMask", 38144L);
			}
		});
	}

	/**
	 * Private, so the class is only a holder for its constants.
	 */
	private FieldAttributes() {
	}
}
