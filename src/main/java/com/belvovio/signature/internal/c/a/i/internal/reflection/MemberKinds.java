package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Defines the different member kinds.
 */
@FlagsAttribute
public final class MemberKinds extends Enum {

	/**
	 * Specifies that the member is a constructor.
	 */

	public static final int Constructor = 1;

	/**
	 * Specifies that the member is an event.
	 */

	public static final int Event = 2;

	/**
	 * Specifies that the member is a field.
	 */

	public static final int Field = 4;

	/**
	 * Specifies that the member is a method.
	 */

	public static final int Method = 8;

	/**
	 * Specifies that the member is a property.
	 */

	public static final int Property = 16;

	/**
	 * Specifies that the member is a type.
	 */

	public static final int TypeInfo = 32;

	/**
	 * Specifies that the member is a custom member type.
	 */

	public static final int Custom = 64;

	/**
	 * Specifies that the member is a nested type.
	 */

	public static final int NestedType = 128;

	/**
	 * Specifies all member types.
	 */

	public static final int All = 191;

	static {
		// Flagged enum: each member kind is one bit, so kinds can be ORed into a filter and tested
		// with AND.
		Enum.register(new Enum.FlaggedEnum(MemberKinds.class, Integer.class) {
			{
				addConstant("Constructor", 1L);
				addConstant("Event", 2L);
				addConstant("Field", 4L);
				addConstant("Method", 8L);
				addConstant("Property", 16L);
				addConstant("TypeInfo", 32L);
				addConstant("Custom", 64L);
				addConstant("NestedType", 128L);
				// All 191 = 1 + 2 + 4 + 8 + 16 + 32 + 128. It does not include Custom (64).
				addConstant("All", 191L);
			}
		});
	}

	/**
	 * Private, so the class is only a holder for its constants.
	 */
	private MemberKinds() {
	}
}
