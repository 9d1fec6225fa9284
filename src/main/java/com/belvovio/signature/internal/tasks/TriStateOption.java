/*
 * Integer constants No = 0, Yes = 1 and Default = 2, each registered in EnumBase under its name
 * when the class is initialized.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class TriStateOption extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(TriStateOption.class, Integer.class)
		{
			{
				addValue("No", new Long(TriStateOption.NO));
				addValue("Yes", new Long(TriStateOption.YES));
				addValue("Default", new Long(TriStateOption.DEFAULT));
			}
		});
	}
	
	public static final int NO = 0;
	
	public static final int YES = 1;
	
	public static final int DEFAULT = 2;
}
