/*
 * Converts font-weight values itself rather than through the inherited dictionary conversion:
 * there is one branch per term type, each returning a shared constant or throwing when nothing
 * matches. The dictionary is still exposed through getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontWeight extends DictionaryConverter
{
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("normal", StyleConstants.normalKeyword);
		KEYWORDS.put("bold", StyleConstants.boldKeyword);
		KEYWORDS.put("bolder", StyleConstants.bolderKeyword);
		KEYWORDS.put("lighter", StyleConstants.lighterKeyword);
		// "initial" maps to the same constant as "normal", so both spellings yield an identical
		// result.
		KEYWORDS.put("initial", StyleConstants.normalKeyword);
	} 

	/** 
	 Lookup function.
	 
	*/
	@Override
	public StringMap<Element2> getDictionary()
	{
		return KEYWORDS;
	}

	@Override
	public String getName()
	{
		return "font-weight";
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FONT_WEIGHT;
	}

	@Override
	public Element2 convert(TermValue term, CssContext ctx)
	{
		switch (term.getType())
		{
			// inherit
			case 12:
				return StyleConstants.inheritKeyword;
			// integer weight
			case 13:
			{
				// Only the exact values 100, 200 and so on up to 900 are accepted. A value such as
				// 450 or 1000 leaves the switch and fails with the term's type code, the same
				// error an unsupported term type gets.
				switch (term.getIntValue())
				{
					case 100:
						return StyleConstants.hundredPx;
					case 200:
						return StyleConstants.twoHundredPx;
					case 300:
						return StyleConstants.threeHundredPx;
					case 400:
						return StyleConstants.fourHundredPx;
					case 500:
						return StyleConstants.fiveHundredPx;
					case 600:
						return StyleConstants.sixHundredPx;
					case 700:
						return StyleConstants.sevenHundredPx;
					case 800:
						return StyleConstants.eightHundredPx;
					case 900:
						return StyleConstants.nineHundredPx;
				}

				throw CssErrors.unsupportedLexicalUnit(term.getType());
			}
			// identifier
			case 35:
			{
				// The lookup uses the normalized text, but the error reports the raw unit string
				// as written.
				Element2 item = KEYWORDS.get(StringUtils.normalize(term.getUnit()));

				if (item == null)
				{
					throw unknownNameError(term.getUnit());
				}

				return item;
			}
		}

		// Every term type other than the three handled above ends here.
		throw CssErrors.unsupportedLexicalUnit(term.getType());
	}
}
