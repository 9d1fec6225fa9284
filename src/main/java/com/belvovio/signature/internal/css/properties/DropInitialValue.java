/*
 * Handles drop-initial-value. Like the other DictionaryConverter subclasses it supplies a name, a
 * CssPropertyName and a one-entry table mapping initial, but it also overrides convert to screen
 * the base result, checking values of type code 1 by their own code.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DropInitialValue extends DictionaryConverter
{
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "initial", StyleConstants.initialKeyword );
	}
	@Override
	public String getName()
	{
		return "drop-initial-value";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.DropInitialValue;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
	
	@Override
	public Element2 convert(TermValue term, CssContext context)
	{
		// The base conversion runs first and its result is inspected afterwards; any exception it
		// throws propagates unchanged.
		Element2 value = super.convert(term, context);
		
		// Short values are only accepted with codes 23 or 1
		if (value.getTypeCode() == 1)
		{
			// The cast relies on type code 1 always meaning a ShortValue; a value of another class
			// reporting 1 would raise ClassCastException here. For example, a ShortValue with code
			// 5 falls to the final else and unexpectedTokenError(term) is thrown.
			ShortValue shortValue = (ShortValue)value;
			
			if (shortValue.getCode() == 23)
				return value;
			else if (shortValue.getCode() == 1)
				return value;
			else
				throw unexpectedTokenError(term);
		}
		else
			return value;
	}
}
