/*
 * Splits a shorthand target value into the target-name, target-new and target-position properties.
 * It fetches the keyword tables of those three component rules from the context, sorts each term
 * of the detached chain into one list per component, and then writes the three lists with the same
 * importance flag.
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

public class Target2 extends PropertyConverter
{
	@Override
	public String getName()
	{
		return "target"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TARGET;
	}

	@Override
	public void writeProperty(CssContext context, PropertyHandler handler,
			TermValue value, boolean important)
	{
		// Only the lookup tables of the component rules are used, fetched by property key from the
		// context; each rule must be castable to InitialKeywordParser or the cast throws.
		StringMap<Element2> targetName = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.TARGET_NAME)).getLookup();
		StringMap<Element2> targetNew = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.TARGET_NEW)).getLookup();
		StringMap<Element2> targetPosition = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.TARGET_POSITION)).getLookup();

		ItemList2<TermValue> names = new ItemList2<TermValue>();
		ItemList2<TermValue> types = new ItemList2<TermValue>();
		ItemList2<TermValue> positions = new ItemList2<TermValue>();
		
		// Each iteration yields one term, so every term is classified on its own.
		Iterator iterator = CssValue.detachChain(value).getIterator();
		while (iterator.hasNext())
		{
			TermValue chain = (TermValue)iterator.next();
			// type 35 is matched against each part's keywords, type 36 always goes to the name
			switch (chain.getType())
			{
				case 35:
				{
					// The keyword is normalized before the three lookups. The checks are
					// independent ifs rather than an else chain, so a word found in two tables is
					// added to both lists, and a word found in none is silently dropped.
					String key = StringUtils.normalize(chain.getUnit());
					if (targetName.get(key) != null)
						names.addItem(chain);
					
					if (targetNew.get(key) != null)
						types.addItem(chain);
					
					if (targetPosition.get(key) != null)
						positions.addItem(chain);
					
					break;
				}
				// Terms of any type other than 35 or 36 match no case and are skipped.
				case 36:
					names.addItem(chain);
					break;
			}
		}
		
		// All three lists are passed to setProperties, even when a list is empty.
		setProperties(handler, "target-name", names, important);
		setProperties(handler, "target-new", types, important);
		setProperties(handler, "target-position", positions, important);
	}
}
