/*
 * Expands the border-top shorthand into its color, style and width longhands. It fetches the three
 * longhand definitions from the resolver to borrow their keyword maps. It then sorts each token of
 * the detached chain into every list it could belong to, so one token may land in several lists. A
 * list left empty receives getInitialToken(), and each list is finally passed to setPropertyList
 * for its longhand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class BorderTopProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "border-top";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_TOP;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration ruleStyle, ComponentValue value, boolean important)
	{
		// These casts need the resolver's definitions for the three top-border ids to be
		// IdentConverter or IdentOrUnitConverter; otherwise a ClassCastException is thrown.
		IdentConverter colorConverter = (IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.BORDER_TOP_COLOR);
		IdentConverter styleConverter = (IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.BORDER_TOP_STYLE);

		IdentOrUnitConverter widthConverter = (IdentOrUnitConverter)resolver.getPropertyDefinitionFor(PropertyId.BORDER_TOP_WIDTH);

		ValueMap<CSSValue> colorKeywords = colorConverter.getKeywords();
		ValueMap<CSSValue> styleKeywords = styleConverter.getKeywords();
		ValueMap<CSSValue> widthKeywords = widthConverter.getKeywords();

		GenericList<ComponentValue> colors = new GenericList<ComponentValue>();
		GenericList<ComponentValue> styles = new GenericList<ComponentValue>();
		GenericList<ComponentValue> widths = new GenericList<ComponentValue>();

		IGenericList<ComponentValue> values = CssValue.detachChain(value);
		Iterator<ComponentValue> iterator = values.iterator();
		try
		{
			// sort each token into the longhands it can belong to
			while (iterator.hasNext())
			{
				ComponentValue item = iterator.next();
				// Token types not listed below are dropped silently, not reported as errors.
				switch (item.getType())
				{
					// Types 12 and 51 are added to all three lists.
					case 12:
					case 51:
						colors.addItem(item);
						styles.addItem(item);
						widths.addItem(item);
						break;

					// The text is lowercased invariantly, so "SOLID" matches "solid". It is tested
					// against each map independently: a word found in several maps goes into each
					// matching list, and a word found in none is dropped.
					case 35:
						String str = StringHelper.toLowerInvariant(item.getText());

						if (colorKeywords.get(str) != null)
						{
							colors.addItem(item);
						}
						if (styleKeywords.get(str) != null)
						{
							styles.addItem(item);
						}
						if (widthKeywords.get(str) != null)
						{
							widths.addItem(item);
						}
						break;

					// Types 13 through 23 count only as widths.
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
						widths.addItem(item);
						break;

					// Types 27 and 50 count only as colors.
					case 27:
					case 50:
						colors.addItem(item);
						break;
				}
			}
		}
		finally
		{
			// The iterator is disposed even when the loop throws.
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// For example, "border-top: solid" leaves styles holding solid, while colors and widths
		// each get the initial token.
		if (colors.size() == 0) { colors.addItem(getInitialToken()); }
		if (styles.size() == 0) { styles.addItem(getInitialToken()); }
		if (widths.size() == 0) { widths.addItem(getInitialToken()); }

		setPropertyList(ruleStyle, "border-top-color", colors, important);
		setPropertyList(ruleStyle, "border-top-style", styles, important);
		setPropertyList(ruleStyle, "border-top-width", widths, important);
	}
}
