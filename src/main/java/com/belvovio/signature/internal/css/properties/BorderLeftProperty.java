/*
 * Expands the border-left shorthand into its three longhands. writeProperty splits the value chain
 * into terms, sorts each term into a color, style or width list, puts an initial identifier into
 * any list left empty, and writes all three through setProperties. To classify keyword terms, it
 * looks them up in the dictionaries of the color, style and width converters. It fetches those
 * converters from the context by their CssPropertyName keys, so those rules must already be
 * registered in the context when this runs.
 */
package com.belvovio.signature.internal.css.properties;

import java.util.Iterator;

public class BorderLeftProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter
{
	@Override
	public String getName()
	{
		return "border-left";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property47;
	}

	@Override
	public void writeProperty(com.belvovio.signature.internal.c.a.a.g.css.CssContext context, com.belvovio.signature.internal.css.parser.PropertyHandler handler, com.belvovio.signature.internal.css.parser.TermValue value, boolean important)
	{
		// The casts assume the rules stored under these keys are an InitialKeywordParser, an
		// InitialKeywordParser and a DictionaryConverter; a rule of any other type makes the cast
		// throw ClassCastException.
		com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser colorConverter = (com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser)context.getRuleByKey(com.belvovio.signature.internal.css.CssPropertyName.Property59);
		com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> colorMap = colorConverter.getDictionary();
		com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser styleConverter = (com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser)context.getRuleByKey(com.belvovio.signature.internal.css.CssPropertyName.Property62);
		com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> styleMap = styleConverter.getDictionary();
		com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter widthConverter = (com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter)context.getRuleByKey(com.belvovio.signature.internal.css.CssPropertyName.Property63);
		com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> widthMap = widthConverter.getDictionary();
		com.belvovio.signature.internal.collections.sorted.ItemList2 color = new com.belvovio.signature.internal.collections.sorted.ItemList2<>();
		com.belvovio.signature.internal.collections.sorted.ItemList2 style = new com.belvovio.signature.internal.collections.sorted.ItemList2<>();
		com.belvovio.signature.internal.collections.sorted.ItemList2 width = new com.belvovio.signature.internal.collections.sorted.ItemList2<>();
		com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils chain = com.belvovio.signature.internal.vendor.html.core.styling.parser.CssValue.detachChain(value);
		Iterator fileEnumerator = chain.getItems();
		// Distribute the shorthand's terms to the color, style and width longhands
		while (fileEnumerator.hasNext())
		{
			com.belvovio.signature.internal.css.parser.TermValue item = (com.belvovio.signature.internal.css.parser.TermValue)fileEnumerator.next();
			switch (item.getType())
			{
				case 27:
				
					color.addItem(item);
					break;
				
				case 35:
				{
					// Keywords are normalized before lookup. A keyword found in several maps is
					// added to every matching list, for example a keyword present in both the
					// color and style maps lands in both. A keyword found in none of the maps is
					// dropped without error.
					String keyword = com.belvovio.signature.internal.vendor.html.core.styling.text.Keywords.normalize(item.getUnit());
					if (colorMap.get(keyword) != null)
					{
						color.addItem(item);
					}
					if (styleMap.get(keyword) != null)
					{
						style.addItem(item);
					}
					if (widthMap.get(keyword) != null)
					{
						width.addItem(item);
					}
					break;
				}
				// A term of type code 12 is copied into all three lists, so it applies to color,
				// style and width alike.
				case 12:
				
					color.addItem(item);
					style.addItem(item);
					width.addItem(item);
					break;
				
				// All of these type codes fall through to the width list only; type codes not
				// named in any case are ignored without error.
				case 15:
				
				case 14:
				
				case 21:
				
				case 18:
				
				case 19:
				
				case 13:
				
				case 20:
				
				case 17:
				
				case 23:
				
				case 22:
				
				case 16:
					width.addItem(item);
					break;
				
			}
		}
		// Longhands without a matching term fall back to "initial"
		if (color.isEmpty())
		{
			// Because each empty list is filled here, each of the three setProperties calls below
			// receives at least one term.
			color.addItem(com.belvovio.signature.internal.vendor.html.core.styling.parser.CssValue.ofIdent(null, "initial"));
		}
		if (style.isEmpty())
		{
			style.addItem(com.belvovio.signature.internal.vendor.html.core.styling.parser.CssValue.ofIdent(null, "initial"));
		}
		if (width.isEmpty())
		{
			width.addItem(com.belvovio.signature.internal.vendor.html.core.styling.parser.CssValue.ofIdent(null, "initial"));
		}
		// The three longhands all take the shorthand's important flag and are written in the order
		// color, style, width.
		setProperties(handler, "border-left-color", color, important);
		setProperties(handler, "border-left-style", style, important);
		setProperties(handler, "border-left-width", width, important);
	}

	public BorderLeftProperty()
	{
	}
}
