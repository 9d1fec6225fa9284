package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Describes the attributes of a parameter.
 */
@FlagsAttribute
public final class ParameterAttributes extends Enum {

	/**
	 * Specifies that there is no parameter attribute.
	 */

	public static final int None = 0;

	/**
	 * Specifies that the parameter is special; that is, it does not have
	 * meaning in the base language.
	 */

	public static final int SpecialName = 512;

	/**
	 * Specifies that the parameter is special; that is, it has meaning to the
	 * runtime.
	 */

	public static final int RTSpecialName = 1024;

	/**
	 * Reserved flags.
	 */
	public static final int ReservedMask = 1024;

	static {
		// Registering the constants lets the Enum base class map between names and values. Each
		// long here must equal the int field with the same name.
		Enum.register(new Enum.FlaggedEnum(ParameterAttributes.class, Integer.class) {
			{
				addConstant("None", 0L);
				addConstant("SpecialName", 512L);
				addConstant("RTSpecialName", 1024L);
				// ReservedMask has the same value, 1024, as RTSpecialName.
				addConstant("ReservedMask", 1024L);
			}
		});
	}

	/**
	 * Private, so the class is only a holder for its constants.
	 */
	private ParameterAttributes() {
	}
}
