/*
 * Parses the alignment-baseline property from a fixed table of twelve keyword names, each mapped
 * to a shared style constant. The table is filled once in the static initializer and handed to the
 * inherited parsing logic through getLookup. getName and getLocation tie this parser to its
 * property string and its property key.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class AlignmentBaseline extends InitialKeywordParser
{
	/**
	 * Built once when the class loads and shared by every instance; getLookup returns this map
	 * itself, not a copy, so any change to it would affect all instances at once.
	 */
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("baseline", StyleConstants.baselineKeyword);
		KEYWORDS.put("use-script", StyleConstants.useScriptKeyword);
		KEYWORDS.put("before-edge", StyleConstants.beforeEdgeKeyword);
		KEYWORDS.put("text-before-edge", StyleConstants.textBeforeEdgeKeyword);
		KEYWORDS.put("after-edge", StyleConstants.afterEdgeKeyword);
		KEYWORDS.put("text-after-edge", StyleConstants.textAfterEdgeKeyword);
		KEYWORDS.put("central", StyleConstants.centralKeyword);
		KEYWORDS.put("middle", StyleConstants.middleKeyword);
		KEYWORDS.put("ideographic", StyleConstants.ideographicKeyword);
		KEYWORDS.put("alphabetic", StyleConstants.alphabeticKeyword);
		KEYWORDS.put("hanging", StyleConstants.hangingKeyword);
		KEYWORDS.put("mathematical", StyleConstants.mathematicalKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "alignment-baseline";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.ALIGNMENT_BASELINE;
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return KEYWORDS;
	}
}
