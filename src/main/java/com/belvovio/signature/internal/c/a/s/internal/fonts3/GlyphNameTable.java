/*
 * Keeps a two-way mapping between glyph names and character codes, filled only through addGlyph.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public abstract class GlyphNameTable
{
	private final Dictionary<String, int[]> glyphCodes = new Dictionary<String, int[]>();
	private final Dictionary<Integer, List<String>> namesByCode = new Dictionary<Integer, List<String>>();

	/**
	 Gets the glyph code.
	
	 @param glyphName Name of the glyph.
	 @return The glyph code.
	*/
	public int getGlyphCode(String glyphName)
	{
	    // An unknown name gives 0, and a name with several codes gives the first one passed to
	    // addGlyph.
	    if (glyphCodes.containsKey(glyphName))
	    {
	        return glyphCodes.get_Item(glyphName)[0];
	    }

	    return 0;
	}

	public String[] getGlyphNames(int charCode)
	{
	    if (namesByCode.containsKey(charCode))
	    {
	        return namesByCode.get_Item(charCode).toArray(new String[0]);
	    }

	    // Codes with no registered name fall back to the single name ".notdef".
	    return new String[] { ".notdef" };
	}

	public final void addGlyph(String glyphName, int... charCodes)
	{
	    // Adding a name again replaces its code array, but names already filed under its earlier
	    // codes stay in namesByCode.
	    glyphCodes.set_Item(glyphName, charCodes);

	    for (int charCode : charCodes)
	    {
	        if (!namesByCode.containsKey(charCode))
	        {
	            namesByCode.addItem(charCode, new List<String>());
	        }

	        // The same name is appended once per listed code, so addGlyph("a", 65, 65) files "a"
	        // twice under 65.
	        namesByCode.get_Item(charCode).addItem(glyphName);
	    }
	}
}
