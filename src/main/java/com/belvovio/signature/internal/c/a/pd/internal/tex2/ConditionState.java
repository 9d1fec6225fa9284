/*
 * Integer constants 0 to 4 naming condition states, registered with EnumBase under display names;
 * the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ConditionState extends EnumBase {
	public static final int NORMAL = 0;

	public static final int IF = 1;

	public static final int FI = 2;

	public static final int ELSE = 3;

	public static final int OR = 4;

	static {
		// Each registered value must equal its matching field above, since the two lists are
		// written out separately.
		EnumBase.register(new EnumDefinition(ConditionState.class, Integer.class) {
			{
				addConstant("Normal", 0L);
				addConstant("If", 1L);
				addConstant("Fi", 2L);
				addConstant("Else", 3L);
				addConstant("Or", 4L);
			}
		});
	}

	private ConditionState() {
	}
}
