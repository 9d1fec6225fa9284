/*
 * Handles fit-position: a DictionaryConverter subclass with a five-keyword table (left, center,
 * right, top, bottom) that also overrides convert so a chain of terms becomes an ElementList2.
 * Each term goes through the base conversion in chain order, so an exception on any term aborts
 * the whole conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class FitPosition extends DictionaryConverter
{
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "left", StyleConstants.leftKeyword );
		values.put( "center", StyleConstants.centerKeyword );
		values.put( "right", StyleConstants.rightKeyword );
		values.put( "top", StyleConstants.topKeyword );
		values.put( "bottom", StyleConstants.bottomKeyword );
	}
	
	@Override
	public String getName()
	{
		return "fit-position";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FitPosition;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
	
	@Override
	public Element2 convert(TermValue term, CssContext context)
	{
		// Every term in the chain is converted on its own and collected into a list
		ElementList2 elementList = new ElementList2();
		// A do-while runs its body before any test, so term must be non-null on entry; a single
		// term still yields a list of one element rather than the bare value.
		do
		{
			elementList.add(super.convert(term, context));
			// getOperand gives the next term in the chain; for a two-term chain the loop runs
			// twice and stops when the second term's operand is null.
			term = term.getOperand();
		} while (term != null);
		
		return elementList;
	}
}
