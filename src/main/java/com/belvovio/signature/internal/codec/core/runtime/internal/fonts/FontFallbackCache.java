package com.belvovio.signature.internal.codec.core.runtime.internal.fonts;

import com.belvovio.signature.internal.codec.core.runtime.internal.graphics.FontFamilyInfo;

import java.util.HashMap;

/**
 * Remembers, per generic family code, the first installed candidate from the lists below.
 */
public class FontFallbackCache {
    /**
     * Keys are raw family codes, so 2, 3 and so on each get their own entry even though all of
     * them search the monospaced list.
     */
    private static HashMap<Integer,FontFamilyInfo> fontCache = new HashMap<Integer,FontFamilyInfo>(3);
    private static String[] sansSerifFonts ={
        "Helvetica",
        "Helv",
        "Arial",
        "MS Sans Serif",
        "Microsoft Sans Serif",
        "Pragmatica",
        "Swiss 721",
        "Nimbus Sans",
        "Nimbus Sans L",
        "CNN Sans",
        "FreeSans",
        "CG Triumvirate",
        "Liberation Sans",
        "Europa Grotesk",
        "Arial Narrow",
        "Arial Black"
    };

    /// <summary>
    /// The serif font candidates, tried in order
    /// </summary>
    private static String[] serifFonts = {
            "Times New Roman",
            "Times",
            "Georgia",
            "Nimbus Roman",
            "Times Roman"
    };
    /// <summary>
    /// The monospaced font candidates, tried in order
    /// </summary>
    private static String[] monospacedFonts = {
        "Courier New",
        "Courier",
        "Courier New Baltic",
        "Courier New CE",
        "Courier New Cyr",
        "Courier New Greek",
        "Courier New Tur",
        "Courier Final Draft",
        "Dark Courier",
        "Courier 10 Pitch BT",
        "Courier Prime",
        "Nimbus Mono L",
        "Nimbus Mono",
        "FreeMono",
        "Liberation Mono"
    };

    /**
     * Retrieves the cached font for a generic font family, looking it up on first use
     * @param family The font family sought
     * @return a font instance, or null if none of the candidates is installed
    */
	public static FontFamilyInfo getFontForFamily(int family) {
		// This tests containsKey rather than get() for null. A null result is therefore stored and
		// returned again, so a family with no installed candidate is searched only once.
		if(!fontCache.containsKey(family)) {
			FontFamilyInfo font = findFallbackFont(family);
			fontCache.put(family, font);
		}
		return fontCache.get(family);
	} 
    /**
     * Finds the first installed font from the candidate list of the given family
     *  
     * @param family The font family sought 
     * @return an instance of a font, or null if none is installed
    */
	private static FontFamilyInfo findFallbackFont(int family) {
		
		FontFamilyInfo font;
		String[] fontFamilies;
		// This uses the same code mapping as GenericFontResolver.findDefaultFamilyFont.
		switch(family) {
			case 0:
				fontFamilies=serifFonts;
				break;
			case 1:
				fontFamilies=sansSerifFonts;
				break;
			default:
				fontFamilies=monospacedFonts;
				break;
		}
		// Array order is the preference order. For example, "Times New Roman" beats "Times" when
		// both are installed.
		for(String familyName : fontFamilies) {
			font=FontCheck.findInstalled(familyName);
			if(font!=null) return font;
			
		}
		return null;
	}
}
