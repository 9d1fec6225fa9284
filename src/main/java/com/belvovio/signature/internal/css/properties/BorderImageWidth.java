/*
 * Parses border-image-width by converting each term of an operand chain through the inherited
 * dictionary conversion, with "auto" as the only extra keyword, and returns the converted terms
 * together as one list.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

/** 
 
 Border image width CSS property parser
 
 
*/
public class BorderImageWidth extends DictionaryConverter
{
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("auto", StyleConstants.autoKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "border-image-width";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.BORDER_IMAGE_WIDTH;
	}

	@Override
	public StringMap<Element2> getDictionary()
	{
		return KEYWORDS;
	}

	@Override
	public Element2 convert(TermValue term, CssContext ctx)
	{

		// Walks the chain from the given term through getOperand until it returns null, so "1 auto
		// 2" yields a three-entry list in source order. A single term still yields a one-entry
		// list, and a null term yields an empty one.
		ElementList2 find = new ElementList2();
		TermValue temp = null;

		for (temp = term; temp != null; temp = temp.getOperand())
		{
			find.add(super.convert(temp, ctx));
		}

		return find;
	}
}
