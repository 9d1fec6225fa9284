/*
 * Names the palette-handling choices as int constants and registers their display names with
 * EnumBase under the same numbers. The private constructor blocks instantiation.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class PaletteMode extends EnumBase
{
	public static final int paletteIgnore = 0;
	public static final int paletteConversion = 1;
	public static final int customConverter = 2;

	static
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(PaletteMode.class, Integer.class)
		{
			{
				addValue("PaletteIgnore", 0L);
				addValue("PaletteConversion", 1L);
				addValue("CustomConverter", 2L);
			}
		});
	}

	private PaletteMode()
	{
	}
}
