/*
 * Builds an ElementList2 of CssKeyword font names from a chain of terms and uses no keyword table,
 * since getLookup returns null. convert walks the operand chain once and switches on each term's
 * type: some types add to or flush a name buffer, one adds a name directly, one returns
 * StyleConstants.emptyValue, and any other throws unknownTypeError.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class FontFamily extends NamedReferenceConverter
{
	@Override
	public String getName()
	{
		return "font-family";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FontFamily;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return null;
	}
	
	@Override
	public Element2 convert(TermValue term, CssContext context)
	{
		ItemList2 items = new ItemList2<>();
		// Collects consecutive terms of type 35 into one space-joined family name
		CharBuffer buffer = new CharBuffer();
		
		do
		{
			switch (term.getType())
			{
				// Type 0 flushes the buffer. For the terms 35 Times, 35 New, 35 Roman, 0, 36
				// serif, the items end as "Times New Roman" then "serif"; a 0 that arrives with an
				// empty buffer adds nothing.
				case 0:
					if (buffer.length() != 0)
					{
						items.addItem(CssKeyword.ofString(buffer.toString()));
						buffer = new CharBuffer();
					}
					break;
					
				case 35:
				{
					// A single space goes between words only, never before the first word.
					if (buffer.length() != 0)
					{
						buffer.append(" ").append(term.getUnit());
					}
					else
						buffer.append(term.getUnit());
				}
				break;
				
					case 36:
						items.addItem(CssKeyword.ofString(term.getUnit()));
					break;
					
				// Returns at once and drops any items or buffered words collected from earlier
				// terms.
				case 12:
					return StyleConstants.emptyValue;

				default:
					throw unknownTypeError(term.getType());
			}
			
			term = term.getOperand();
			
		} while (term != null);
		
		// Flushes words still buffered when the chain ends without a closing type 0 term.
		if (buffer.length() != 0)
			items.addItem(CssKeyword.ofString(buffer.toString()));
		
		return new ElementList2(items);
	}
}
