/*
 * Integer constants for the four form field kinds, registered with EnumBase under the names Btn,
 * Tx, Ch and Sig with the same values 0 to 3; the private constructor forbids instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// Form field types
public final class FieldType extends EnumBase
{
	public static final int BUTTON = 0;
	public static final int TEXT = 1;
	public static final int CHOICE = 2;
	public static final int SIGNATURE = 3;

	static
	{
		register(new EnumBase.EnumDefinition(FieldType.class, Integer.class)
		{
			{
				addConstant("Btn", 0L);
				addConstant("Tx", 1L);
				addConstant("Ch", 2L);
				addConstant("Sig", 3L);
			}
		});
	}

	private FieldType()
	{
	}
}
