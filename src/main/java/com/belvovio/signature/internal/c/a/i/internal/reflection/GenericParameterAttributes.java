package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Describes the variance and constraints of a generic type parameter.
 */
@FlagsAttribute
public final class GenericParameterAttributes extends Enum {

	/**
	 * Specifies a covariant generic type parameter.
	 */

	public static final int Covariant = 1;

	/**
	 * Specifies a contravariant generic type parameter.
	 */

	public static final int Contravariant = 2;

	/**
	 * Selects the variance flags.
	 */

	public static final int VarianceMask = 3;

	/**
	 * Specifies that there is no particular generic parameter attribute.
	 */

	public static final int None = 0;

	/**
	 * Specifies that a generic type parameter has the reference type
	 * constraint.
	 */

	public static final int ReferenceTypeConstraint = 4;

	/**
	 * Specifies that a generic type parameter has the not nullable value type
	 * constraint.
	 */

	public static final int NotNullableValueTypeConstraint = 8;

	/**
	 * Specifies that a generic type parameter has a default constructor
	 * constraint.
	 */

	public static final int DefaultConstructorConstraint = 16;

	/**
	 * Specifies any special constraint for a generic type parameter.
	 */

	public static final int SpecialConstraintMask = 28;

	static {
		// Two groups share one int. Bits 0 and 1 hold the variance, and bits 2 to 4 hold the
		// special constraints.
		Enum.register(new Enum.FlaggedEnum(GenericParameterAttributes.class, Integer.class) {
			{
				// Covariant (1) and Contravariant (2) are separate bits under VarianceMask.
				addConstant("Covariant", 1L);
				addConstant("Contravariant", 2L);
				// VarianceMask 3 = Covariant | Contravariant. Mask with it before comparing a
				// variance value.
				addConstant("VarianceMask", 3L);
				// None is 0, so it means no bits are set and cannot be found with a bit test.
				addConstant("None", 0L);
				addConstant("ReferenceTypeConstraint", 4L);
				addConstant("NotNullableValueTypeConstraint", 8L);
				addConstant("DefaultConstructorConstraint", 16L);
				// SpecialConstraintMask 28 = 4 + 8 + 16, the three constraint flags together.
				addConstant("SpecialConstraintMask", 28L);
			}
		});
	}

	/**
	 * Private, so the class is only a holder for its constants.
	 */
	private GenericParameterAttributes() {
	}
}
