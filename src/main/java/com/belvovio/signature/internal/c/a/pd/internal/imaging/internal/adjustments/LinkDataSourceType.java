/*
 * Integer codes for the four kinds of link data source. The registered binding maps each code to
 * its name (None, liFD, liFE, liFA), which LinkDataSource looks up for its type tag and error
 * text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.EnumBase;

public final class LinkDataSourceType extends EnumBase
{
	public static final int TYPE_NONE = 0;
	public static final int TYPE_LIFD = 1;
	public static final int TYPE_LIFE = 2;
	public static final int TYPE_LIFA = 3;

	private LinkDataSourceType()
	{
	}

	/**
	 * Registering when the class loads lets name lookups by value resolve.
	 */
	static
	{
		register(new TypeInfo2());
	}

	private static final class TypeInfo2 extends ConstantBinding
	{
		TypeInfo2()
		{
			super(LinkDataSourceType.class, Integer.class);
			this.addConstant("None", 0L);
			this.addConstant("liFD", 1L);
			this.addConstant("liFE", 2L);
			this.addConstant("liFA", 3L);
		}
	}
}
