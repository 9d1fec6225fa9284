/*
 * Integer constants OneWay = 0 and TwoWay = 1, whose names are registered in EnumBase when the
 * class is initialized.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class BindingMode extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(BindingMode.class, Integer.class)
		{
			{
				addValue("OneWay", new Long(BindingMode.ONE_WAY));
				addValue("TwoWay", new Long(BindingMode.TWO_WAY));
			}
		});
	}
	
	public static final int ONE_WAY = 0;
	
	public static final int TWO_WAY = 1;
}
