/*
 * Expands the font-variant shorthand into its six sub-properties. writeProperty fetches each
 * sub-property's keyword table from the rules registered in the context and sorts every term of
 * the value into one list per sub-property. Only after the whole value is accepted does it write
 * all six lists to the handler, each with the same importance flag. A term that cannot be routed
 * aborts with an exception before anything is written.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.engine.html.rendering.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import java.util.Iterator;

public class FontVariant extends PropertyConverter
{
	@Override
	public String getName()
	{
		return "font-variant";
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FONT_VARIANT;
	}

	@Override
	public void writeProperty(CssContext ctx, PropertyHandler handler, TermValue term, boolean important)
	{
		// Each rule found under these keys must be an InitialKeywordParser, or the cast fails with
		// a ClassCastException. The tables read here are the same static maps the sub-property
		// parsers use themselves.
		StringMap<Element2> alternatesKeywords = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.FONT_VARIANT_ALTERNATES)).getLookup();
		StringMap<Element2> capsKeywords = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.FONT_VARIANT_CAPS)).getLookup();
		StringMap<Element2> eastEastAsianKeywords = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.FONT_VARIANT_EAST_ASIAN)).getLookup();
		StringMap<Element2> ligaturesKeywords = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.FONT_VARIANT_LIGATURES)).getLookup();
		StringMap<Element2> numericKeywords = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.FONT_VARIANT_NUMERIC)).getLookup();
		StringMap<Element2> positionKeywords = ((InitialKeywordParser)ctx.getRuleByKey(CssPropertyName.FONT_VARIANT_POSITION)).getLookup();



		ItemList2 alternatesTerms = new ItemList2<>();
		ItemList2 capsTerms = new ItemList2<>();
		ItemList2 eastAsianTerms = new ItemList2<>();
		ItemList2 ligaturesTerms = new ItemList2<>();
		ItemList2 numericTerms = new ItemList2<>();
		ItemList2 positionTerms = new ItemList2<>();



		Iterator iterator = CssValue.detachChain(term).getIterator();
		while (iterator.hasNext())
		{
			TermValue termIter = (TermValue)iterator.next();

			switch (termIter.getType())
			{
				// inherit: applies to every sub-property
				case 12:

					// A type-12 term is added unchanged to all six lists, so one term sets every
					// sub-property to the same value.
					alternatesTerms.addItem(termIter);
					capsTerms.addItem(termIter);
					eastAsianTerms.addItem(termIter);
					ligaturesTerms.addItem(termIter);
					numericTerms.addItem(termIter);
					positionTerms.addItem(termIter);
					break;

				// identifier: routed to the sub-property that knows the keyword
				case 35:

					// Order matters: the keyword is checked against the alternates, caps,
					// east-asian, ligatures, numeric and position tables in that order, and it
					// goes only to the first table that holds it. For example, "ruby" lands in
					// eastAsianTerms unless the alternates or caps table also lists it. Lookups
					// use the normalized text, but the original term is what gets stored.
					String keyword = StringUtils.normalize(termIter.getUnit());

					if ("normal".equals(keyword) || "initial".equals(keyword))
					{
						// "normal" and "initial" both become one fresh "normal" identifier shared
						// by all six lists. As a result, the "normal" entries in the sub-property
						// tables are never reached from this shorthand.
						TermValue copy = CssValue.ofIdent(null, "normal");
						alternatesTerms.addItem(copy);
						capsTerms.addItem(copy);
						eastAsianTerms.addItem(copy);
						ligaturesTerms.addItem(copy);
						numericTerms.addItem(copy);
						positionTerms.addItem(copy);
					}
					else if (alternatesKeywords.get(keyword) != null)
					{
						alternatesTerms.addItem(termIter);
					}
					else if (capsKeywords.get(keyword) != null)
					{
						capsTerms.addItem(termIter);
					}
					else if (eastEastAsianKeywords.get(keyword) != null)
					{
						eastAsianTerms.addItem(termIter);
					}
					else if (ligaturesKeywords.get(keyword) != null)
					{
						ligaturesTerms.addItem(termIter);
					}
					else if (numericKeywords.get(keyword) != null)
					{
						numericTerms.addItem(termIter);
					}
					else if (positionKeywords.get(keyword) != null)
					{
						positionTerms.addItem(termIter);
					}
					else
					{
						// A keyword found in none of the six tables aborts the whole declaration.
						// Because output happens only after the loop, terms routed earlier are
						// discarded too.
						throw badStringError(keyword);
					}
					break;

				default:
					throw unsupportedLexicalUnit(termIter.getType());
			}
		}

		// Lists that received no term are still passed on.
		setProperties(handler, "font-variant-alternates", alternatesTerms, important);
		setProperties(handler, "font-variant-caps", capsTerms, important);
		setProperties(handler, "font-variant-east-asian", eastAsianTerms, important);
		setProperties(handler, "font-variant-ligatures", ligaturesTerms, important);
		setProperties(handler, "font-variant-numeric", numericTerms, important);
		setProperties(handler, "font-variant-position", positionTerms, important);
	}
}
