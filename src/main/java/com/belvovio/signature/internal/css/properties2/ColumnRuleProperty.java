/*
 * Splits the column-rule shorthand into its color, style and width sub-properties. Tokens are
 * sorted by type. Identifiers are sorted by looking them up in the keyword tables of three other
 * registered properties. Each sub-property gets its own token list, and the three lists are
 * written in the order color, style, width with the same important flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class ColumnRuleProperty extends PropertyWriterBase
{
	@Override
	public String getName()
	{
		return "column-rule";
	}

	@Override
	public int getKind()
	{
		return 76;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public void writeProperty(StyleResolver elementStyle, PropertyHandler prop, CssToken token, boolean important)
	{
		// The tables are fetched from the resolver by numeric id and then cast. The items under 59
		// and 62 must be KeywordTermParser instances and the item under 63 an InitialValueParser,
		// or a ClassCastException is thrown.
		KeywordMap<CssValue> colorKeywords = ((KeywordTermParser) elementStyle.getItemById(59)).getLookup();
		KeywordMap<CssValue> styleKeywords = ((KeywordTermParser) elementStyle.getItemById(62)).getLookup();
		KeywordMap<CssValue> widthKeywords = ((InitialValueParser) elementStyle.getItemById(63)).getLookup();

		List<CssToken> color = new List<CssToken>();
		List<CssToken> style = new List<CssToken>();
		List<CssToken> width = new List<CssToken>();
		
		CssToken last = null;
		{
			// The finally block disposes the iterator when it implements IDisposable, even if
			// sorting a token throws.
			Iterator<CssToken> tlistIterator = AbstractCssUnit.unlinkUnits(token).iterator();
			try
			{
				while (tlistIterator.hasNext())
				{
					last = tlistIterator.next();
					// type 12 goes to every sub-property, 13-23 to width, 27 to color;
					// identifiers (35) are matched against each sub-property's keywords
					switch(last.getType())
					{
					case 12:
						{
							color.addItem(last);
							style.addItem(last);
							width.addItem(last);
						}
						break;
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
						width.addItem(last);
						break;
					case 27:
						color.addItem(last);
						break;
					// An identifier goes to every list whose table knows it, so a word found in
					// two tables is written to both sub-properties. A word found in none is
					// dropped without error, as is any token type this switch does not list.
					case 35:
						String val;
						// The text is normalized before the lookups, so the table keys must
						// already be in normalized form to match.
						val = StringHelper.normalize((last.getText()));
						if (colorKeywords.get(val) != null)
						{
							color.addItem(last);
						}
						if (styleKeywords.get(val) != null)
						{
							style.addItem(last);
						}
						if (widthKeywords.get(val) != null)
						{
							width.addItem(last);
						}
						break;
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstance(tlistIterator, IDisposable.class))
				{
					((IDisposable) tlistIterator).dispose();
				}
			}
		}

		// Each call gets the list built for it, and that list is empty when no token matched.
		writeTermList(prop, "column-rule-color", color, important);
		writeTermList(prop, "column-rule-style", style, important);
		writeTermList(prop, "column-rule-width", width, important);
	}
}
