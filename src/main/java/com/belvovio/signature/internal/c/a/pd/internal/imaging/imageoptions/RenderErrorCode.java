/*
 * Integer codes for a render failure, each naming a missing drawing part: header, layouts, blocks,
 * dimension styles or styles. The static block registers a SimpleEnum subclass pairing each name
 * with its number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public final class RenderErrorCode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
	public static final int MissingHeader = 0;
	public static final int MissingLayouts = 1;
	public static final int MissingBlocks = 2;
	public static final int MissingDimensionStyles = 3;
	public static final int MissingStyles = 4;
	
	static
	{
		com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new RenderErrorCodeValues());
	}
	
	private RenderErrorCode()
	{
	}
	
	private static final class RenderErrorCodeValues extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
	{
		RenderErrorCodeValues()
		{
			super(RenderErrorCode.class, Integer.class);
			
			lf("MissingHeader",0L);
			
			lf("MissingLayouts",1L);
			
			lf("MissingBlocks",2L);
			
			lf("MissingDimensionStyles",3L);
			
			lf("MissingStyles",4L);
		}
		
	}
}
