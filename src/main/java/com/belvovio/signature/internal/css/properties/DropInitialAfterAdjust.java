/*
 * Parses drop-initial-after-adjust from a seven-keyword table supplied through getDictionary; the
 * conversion itself is left entirely to the inherited logic, since convert is not overridden here.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/** 
 Drop initial after adjust CSS property parser
 
*/
public class DropInitialAfterAdjust extends DictionaryConverter
{
	/**
	 * Every name here also appears, with the same constant, in AlignmentBaseline's table. There is
	 * no "initial" or "normal" entry, so those words are absent from this dictionary.
	 */
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("central", StyleConstants.centralKeyword);
		KEYWORDS.put("middle", StyleConstants.middleKeyword);
		KEYWORDS.put("after-edge", StyleConstants.afterEdgeKeyword);
		KEYWORDS.put("text-after-edge", StyleConstants.textAfterEdgeKeyword);
		KEYWORDS.put("ideographic", StyleConstants.ideographicKeyword);
		KEYWORDS.put("alphabetic", StyleConstants.alphabeticKeyword);
		KEYWORDS.put("mathematical", StyleConstants.mathematicalKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "drop-initial-after-adjust";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.DROP_INITIAL_AFTER_ADJUST;
	}

	@Override
	public StringMap<Element2> getDictionary()
	{
		return KEYWORDS;
	}
}
