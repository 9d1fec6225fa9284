package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Indicates the type of a metafile.
 */
public final class MetafileType extends EnumBase
{
	/**
	 * A metafile format that is not valid.
	 */
	public static final int Invalid = 0;
	/**
	 * WMF metafile stream.
	 */
	public static final int Wmf = 1;
	/**
	 * Placeable WMF metafile stream.
	 */
	public static final int WmfPlaceable = 2;
	/**
	 * EMF metafile stream.
	 */
	public static final int EmfOnly = 3;
	/**
	 * EMF+ metafile stream that contains only EMF+ records.
	 */
	public static final int EmfPlusOnly = 4;
	/**
	 * EMF+ metafile stream that contains embedded EMF and EMF+ records.
	 */
	public static final int EmfPlusDual = 5;

	static
	{
		// Registers the name-to-value pairs with EnumBase. Each entry must match a constant above
		// in both name and number.
		EnumBase.register (new EnumBase.EnumDefinition (MetafileType.class, Integer.class)
		{
			{
				addValue ("Invalid", 0L);
				addValue ("Wmf", 1L);
				addValue ("WmfPlaceable", 2L);
				addValue ("EmfOnly", 3L);
				addValue ("EmfPlusOnly", 4L);
				addValue ("EmfPlusDual", 5L);
			}
		});
	}

	/**
	 * The constructor is private, so the type is used only through its int constants.
	 */
	private MetafileType ()
	{
	}
}
