/*
 * Registers four integer constants with EnumBase, Standard through SmallObject as 0 to 3, so names
 * can be looked up by value, as in the factory's unsupported-type message.
 */
package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.lang.EnumBase;

/**
* Enum AllocationType
*
*/
public final class AllocationType extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.EnumDefinition(AllocationType.class, Integer.class) {{
			addConstant("Standard", 0L);
			addConstant("Exact", 1L);
			addConstant("ExactMaxAllowed", 2L);
			addConstant("SmallObject", 3L);
		}});
	}

	private AllocationType() { }
}
