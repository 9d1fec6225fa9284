/*
 * Integer constants Hidden = 0, Visible = 1 and Content = 2, registered by name in EnumBase by a
 * static block that runs on class initialization.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class VisibilityMode extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(VisibilityMode.class, Integer.class)
		{
			{
				addValue("Hidden", new Long(VisibilityMode.HIDDEN));
				addValue("Visible", new Long(VisibilityMode.VISIBLE));
				addValue("Content", new Long(VisibilityMode.CONTENT));
			}
		});
	}
	
	public static final int HIDDEN = 0;
	
	public static final int VISIBLE = 1;
	
	public static final int CONTENT = 2;
}
