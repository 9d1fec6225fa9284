/*
 * Integer codes for how a multi-page export selects pages: by index, by title, by range, by time
 * interval, or all pages. The static block registers a SimpleEnum subclass that maps each code
 * name to its number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public final class MultiPageMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
	public static final int Pages = 0;
	public static final int Titles = 1;
	public static final int Range = 2;
	public static final int TimeInterval = 3;
	public static final int AllPages = 4;
	
	static
	{ 
		com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new MultiPageModeValues()); 
	}
	
	private MultiPageMode()
	{
	}
	
	private static final class MultiPageModeValues extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
	{
		MultiPageModeValues()
		{
			// Each name and number passed to lf must match the public constant of the same name
			// above.
			super(MultiPageMode.class, Integer.class);

			lf("Pages",0L);

			lf("Titles",1L);

			lf("Range",2L);

			lf("TimeInterval",3L);

			lf("AllPages",4L);

		}
		
	}
}
