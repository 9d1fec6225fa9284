/*
 * Maps a character code in a named symbol font to a replacement code, using small fixed tables
 * built once in a static block for two font names. A lookup needs an exact match on the font name
 * key and on the code, and 0 means no replacement is known.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class SymbolCharMap
{
	private static HashMap<String, HashMap<Integer, Integer>> symbolMaps = new HashMap<String, HashMap<Integer, Integer>>();

	static
	{
		HashMap<Integer, Integer> temp;

		temp = new HashMap<Integer, Integer>();
		ObjectUtil.put(temp, 61607, 9642);
		ObjectUtil.put(temp, 61558, 10070);
		ObjectUtil.put(temp, 61656, 10146);
		ObjectUtil.put(temp, 61692, 10003);
		ObjectUtil.put(symbolMaps, "Wingdings", temp);

		temp = new HashMap<Integer, Integer>();
		ObjectUtil.put(temp, 61623, 8226);
		ObjectUtil.put(symbolMaps, "Symbol", temp);
	}

	static int mapSymbol(int c, String fontName)
	{
		boolean isFontNameWithMap = symbolMaps.containsKey(fontName);
		// Font name matching is exact and case-sensitive; a null or unknown font name, or a code
		// missing from that font's table, returns 0.
		if (isFontNameWithMap && symbolMaps.get(fontName).containsKey(c))
			return symbolMaps.get(fontName).get(c);

		return 0;
	}
}
