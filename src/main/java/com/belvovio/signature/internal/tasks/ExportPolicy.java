/*
 * Three integer export policy constants, 0 to 2, with names registered in EnumBase on class
 * initialization; reading these compile-time constants alone does not trigger that initialization.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ExportPolicy extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(ExportPolicy.class, Integer.class)
		{
			{
				addValue("Always", new Long(ExportPolicy.ALWAYS));
				addValue("Never", new Long(ExportPolicy.NEVER));
				addValue("Advanced", new Long(ExportPolicy.ADVANCED));
			}
		});
	}
	
	public static final int ALWAYS = 0;
	
	public static final int NEVER = 1;
	
	public static final int ADVANCED = 2;
}
