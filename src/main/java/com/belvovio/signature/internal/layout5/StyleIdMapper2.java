/*
 * Translates style ids through a fixed static table and applies the results to Style objects. The
 * table maps 0 through 9 to themselves, and 65, 105 and 107 to 10, 11 and 12. mapStyleId returns
 * 12287 when the table has no value for an id.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;

final class StyleIdMapper2
{
	private static CharMap styleIdMap;
	
	static int styleIdOf(String styleName)
	{
		return StyleNameUtil.toStyleId(StyleNameUtil.normalize(styleName));
	}
	
	static void resetStyle(Style style, Style baseStyle)
	{
		style.getStyles();
		style.setIdentifierInternal(4094, true);
		
		if (baseStyle != null)
			style.setIndex(baseStyle.getIndex(), true);
		else
		{
			int index = style.getIndex();
			// The current index is looked up among the table's keys; if it is present, it is
			// replaced by the collection's default index.
			if (styleIdMap.containsKey(index))
				style.setIndex(style.getStyles().getDefaultIndex(), true);
		}
	}
	
	static boolean applyStyleId(Style style, int styleId, Style baseStyle, boolean writeHeadingToOutlineLevel)
	{
		boolean applied = false;
		
		style.setIdentifierInternal(styleId, writeHeadingToOutlineLevel);
		int builtInStyle = mapStyleId(styleId);
		// A table hit sets the index directly; for example, id 105 gives index 11. Otherwise the
		// base style's index is used, and with neither the method returns false.
		if (builtInStyle != 12287)
		{
			style.setIndex(builtInStyle, writeHeadingToOutlineLevel);
			applied = true;
		}
		else if (baseStyle != null)
		{
			style.setIndex(baseStyle.getIndex(), writeHeadingToOutlineLevel);
			applied = true;
		}
		
		return applied;
	}
	
	static int mapStyleId(int docLoaderStyleId)
	{
		int result;
		if (CharMap.isNoValue(result = styleIdMap.get(docLoaderStyleId)))
			result = 12287;
		return result;
	}
	
	static boolean isMappedStyleId(int docLoaderStyleId)
	{
		return styleIdMap.containsKey(docLoaderStyleId);
	}
	
	static boolean isListStyleId(int styleId)
	{
		if (styleId > 0 && styleId <= 9)
			return true;
		return false;
	}
	
	static boolean isHeadingStyle(Style style)
	{
		if ((style.getStyleIdentifier() != 65) && (style.getStyleIdentifier() != 105))
			return false;
		
		return true;
	}
	
	static
	{
		styleIdMap = new CharMap();
		styleIdMap.put(0, 0);
		styleIdMap.put(1, 1);
		styleIdMap.put(2, 2);
		styleIdMap.put(3, 3);
		styleIdMap.put(4, 4);
		styleIdMap.put(5, 5);
		styleIdMap.put(6, 6);
		styleIdMap.put(7, 7);
		styleIdMap.put(8, 8);
		styleIdMap.put(9, 9);
		styleIdMap.put(65, 10);
		styleIdMap.put(105, 11);
		styleIdMap.put(107, 12);
	}
}
