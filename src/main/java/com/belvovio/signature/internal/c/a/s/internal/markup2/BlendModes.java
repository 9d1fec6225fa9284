package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
* Complex type representing parsing of transparent blending mode.
*/
public class BlendModes
{
	/**
	* List of possible blending mode options.
	*/
	private static final NameTable modeNames = new NameTable(new String[] { "darken", "lighten", "mult", "over", "screen" });
	/**
	 * Parse string value into enumerated type.
	 * @param blendModeStr - String value.
	 * @return Enumerated type.
	*/
	public static int parseMode(String blendModeStr)
	{
		// There is no contains check here, unlike the other name tables, so an unknown mode gets
		// whatever indexOf returns for a missing name.
		return modeNames.indexOf(blendModeStr);
	}
	
	public static String modeName(int blendMode)
	{
		return modeNames.nameAt(blendMode);
	}
}
