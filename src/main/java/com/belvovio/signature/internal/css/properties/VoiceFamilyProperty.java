/*
 * Defines voice-family as an InitialKeywordParser whose convert turns a chain of terms into an
 * ElementList2. convert walks the detached chain and maps each term of type 35 or 36 to its entry
 * in the static male, female and child table; when there is no entry, it creates a new CssKeyword
 * instead. A type 12 term discards everything collected so far and yields a list holding only
 * emptyValue. getDictionary returns the same static table.
 */
package com.belvovio.signature.internal.css.properties;

import java.util.Iterator;

public class VoiceFamilyProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("male", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.maleKeyword);
		valueMap.put("female", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.femaleKeyword);
		valueMap.put("child", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.childKeyword);
	}

	@Override
	public String getName()
	{
		return "voice-family";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property276;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.values.Element2 convert(com.belvovio.signature.internal.css.parser.TermValue value, com.belvovio.signature.internal.c.a.a.g.css.CssContext context)
	{
		com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils chain = com.belvovio.signature.internal.vendor.html.core.styling.parser.CssValue.detachChain(value);
		com.belvovio.signature.internal.collections.sorted.ItemList2<com.belvovio.signature.internal.c.a.a.g.values.Element2> list = new com.belvovio.signature.internal.collections.sorted.ItemList2<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
		Iterator fileEnumerator = chain.getItems();
		while (fileEnumerator.hasNext())
		{
			com.belvovio.signature.internal.css.parser.TermValue item = (com.belvovio.signature.internal.css.parser.TermValue)fileEnumerator.next();
			switch (item.getType())
			{
				case 36:
				
				case 35:
				{
					// Unlike BorderLeftProperty, this lookup passes the unit as given, without
					// Keywords.normalize. A unit missing from the table, such as any name other
					// than male, female or child, is wrapped by CssKeyword.ofKeyword, so no type
					// 35 or 36 term is dropped.
					com.belvovio.signature.internal.c.a.a.g.values.Element2 keyword = valueMap.get(item.getUnit());
					if (keyword == null)
					{
						keyword = com.belvovio.signature.internal.css.value.CssKeyword.ofKeyword(item.getUnit());
					}
					list.addItem(keyword);
					break;
				}
				case 12:
				
					// A type 12 term ends the conversion at once: items already collected are
					// cleared and later terms are never read. For terms male, then type 12, then
					// female, the result holds only emptyValue.
					if (list.size() != 0)
					{
						list.clear();
					}
					list.addItem(com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.emptyValue);
					return new com.belvovio.signature.internal.c.a.a.g.values.ElementList2(list);
				
				// Terms of type 0 are skipped without adding anything to the list.
				case 0:
				
					break;
				
				default:
					// Any other type code aborts the whole conversion with the error from
					// unknownTypeError instead of skipping the term.
					throw unknownTypeError(item.getType());
				
			}
		}
		// An empty chain, or one made only of type 0 terms, returns an empty list.
		return new com.belvovio.signature.internal.c.a.a.g.values.ElementList2(list);
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public VoiceFamilyProperty()
	{
	}
}
