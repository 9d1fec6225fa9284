/*
 * Int codes for the kinds of PsItem, also registered by name with EnumBase so each value can be
 * mapped to a name. FontMetricsWriter tags all the items it builds as PS_PROCEDURE_ITEM.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Describes PsItem type
 */
final class PsItemType extends EnumBase
{
	static
	{
		// Registered names and numbers must stay in step with the int constants below.
		register(new EnumDefinition(PsItemType.class, Integer.class)
		{
			{
				addMember("Undefined", 0L);
				addMember("AutoFillInstruction", 1L);
				addMember("EncodingItem", 2L);
				addMember("PSProcedureItem", 3L);
			}
		});

	}

	/**
	 * The private constructor means only the static constants are used, never instances.
	 */
	private PsItemType()
	{
	}

	public static final int UNDEFINED = 0;
	public static final int AUTO_FILL_INSTRUCTION = 1;
	public static final int ENCODING_ITEM = 2;
	public static final int PS_PROCEDURE_ITEM = 3;
}
