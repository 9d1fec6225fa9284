/*
 * Integer codes for how positioning is decided: by the document, by options, or relative. The
 * static block registers a SimpleEnum subclass pairing each name with its number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public final class PositioningTypes extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
	public static final int DefinedByDocument = 0;
	public static final int DefinedByOptions = 1;
	public static final int Relative = 2;
	
	static
	{
		com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new PositioningTypesValues());
	}
	
	private PositioningTypes()
	{
	}
	
	private static final class PositioningTypesValues extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
	{
		PositioningTypesValues()
		{
			super(PositioningTypes.class, Integer.class);

			lf("DefinedByDocument",0L);

			lf("DefinedByOptions",1L);

			
			lf("Relative",2L);
		}
		
	}
}
