/*
 * Expands a text-decoration shorthand into its color, style and line component properties. Each
 * term of the detached chain is routed by type into per-component lists, and keywords are matched
 * against the component tables in a fixed order. An unknown keyword throws inside the loop, so the
 * three setProperties calls at the end run only when every term was accepted.
 */
package com.belvovio.signature.internal.css.properties;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TextDecoration extends PropertyConverter
{

	@Override
	public String getName()
	{
		return "text-decoration"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_DECORATION;
	}

	@Override
	public void writeProperty(CssContext context, PropertyHandler handler,
			TermValue value, boolean important)
	{
		// The casts require all three component rules, including the color one, to be
		// InitialKeywordParser instances; only their lookup tables are read here.
		StringMap<Element2> colors = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.TEXT_DECORATION_COLOR)).getLookup();
		StringMap<Element2> styles = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.TEXT_DECORATION_STYLE)).getLookup();
		StringMap<Element2> lines = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.TEXT_DECORATION_LINE)).getLookup();
		
		ItemList2<TermValue> color = new ItemList2<TermValue>();
		ItemList2<TermValue> style = new ItemList2<TermValue>();
		ItemList2<TermValue> line = new ItemList2<TermValue>();
		
		// Each iteration yields one term of the detached chain.
		Iterator iterator = CssValue.detachChain(value).getIterator();
		while (iterator.hasNext())
		{
			TermValue term = (TermValue)iterator.next();
			// type 12 goes to all three parts, type 27 only to the color,
			// type 35 to the first part whose keywords know it
			switch (term.getType())
			{
				case 12:
					color.addItem(term);
					style.addItem(term);
					line.addItem(term);
					break;
				case 27:
					color.addItem(term);
					break;
				// Terms of any type other than 12, 27 and 35 are skipped without error.
				case 35:
				{
					// The else chain gives a keyword to only the first table that knows it,
					// checked in the order color, then style, then line. For example, "wavy" goes
					// to style only if the color table lacks it.
					String name = StringUtils.normalize(term.getUnit());
					
					if (colors.get(name) != null)
						color.addItem(term);
					else if (styles.get(name) != null)
						style.addItem(term);
					else if (lines.get(name) != null)
						line.addItem(term);
					else
						throw this.unknownNameError(name);
					
					break;
				}
			}
		}
		
		// All three lists are written, even empty ones, with the shorthand's importance flag.
		setProperties(handler, "text-decoration-color", color, important);
		setProperties(handler, "text-decoration-style", style, important);
		setProperties(handler, "text-decoration-line", line, important);
	}
}
