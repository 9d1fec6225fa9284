/*
 * Expands the outline shorthand into outline-color, outline-style and outline-width. Each token of
 * the value chain is sorted by token type into one or more of three lists. Identifiers are sorted
 * by looking them up in the keyword maps owned by the longhand definitions that the resolver
 * returns. Each list is then written as the matching longhand on the declaration with the caller's
 * inherit flag. Order among tokens is not checked, so "dotted thin" and "thin dotted" sort the
 * same way.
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
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class OutlineProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "outline";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.OUTLINE;
	}


	@Override
	public boolean isList()
	{
		return false;
	}


	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration style, ComponentValue value, boolean inherit)
	{
		// The maps come from the registered longhand definitions, so the shorthand accepts exactly
		// the words each longhand does. The casts require those definitions to be IdentConverter
		// or IdentOrUnitConverter, or a ClassCastException is thrown.
		ValueMap<CSSValue> colorValues = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.OUTLINE_COLOR))
				.getKeywords();
		ValueMap<CSSValue> styleValues = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.OUTLINE_STYLE))
				.getKeywords();
		ValueMap<CSSValue> widthValues = ((IdentOrUnitConverter)resolver
				.getPropertyDefinitionFor(PropertyId.OUTLINE_WIDTH)).getKeywords();

		// Each list keeps the tokens in their source order.
		GenericList<ComponentValue> colorValueList = new GenericList<ComponentValue>();
		GenericList<ComponentValue> styleValueList = new GenericList<ComponentValue>();
		GenericList<ComponentValue> widthValueList = new GenericList<ComponentValue>();
		// distribute the shorthand's tokens among color, style and width
		Iterator iterator = CssValue.detachChain(value).iterator();
		try
		{
			ComponentValue arg;
			while (iterator.hasNext())
			{
				arg = (ComponentValue) iterator.next();
				// Routing depends only on the token type. A token can enter several lists, and
				// some tokens enter none.
				switch (arg.getType())
				{
					// Types 12 and 51 are added to all three lists, so each longhand receives
					// them.
					case 12:
					case 51:
						colorValueList.addItem(arg);
						styleValueList.addItem(arg);
						widthValueList.addItem(arg);
						break;
					// Types 13 through 23 can only be a width, so they go only to the width list.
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
						widthValueList.addItem(arg);
						break;
					// Type 27 is taken only as a color.
					case 27:
						colorValueList.addItem(arg);
						break;
					// Identifiers are lower-cased before lookup, so THIN matches thin. Each map is
					// checked on its own, so a word known to several longhands lands in each of
					// their lists. For example, in "thin dotted", thin goes to width and dotted
					// goes to style, unless the color map also holds those words.
					case 35:
						String identifier = StringHelper.toLowerCase(arg.getText());
						// The word invert goes to the color list even when the color keyword map
						// lacks it.
						if ("invert".equals(identifier)) colorValueList.addItem(arg);
						if (colorValues.get(identifier) != null) colorValueList.addItem(arg);
						if (styleValues.get(identifier) != null) styleValueList.addItem(arg);
						if (widthValues.get(identifier) != null) widthValueList.addItem(arg);
						break;
					// Tokens of any other type are dropped without an error.
					default:
						break;
				}
			}
		}
		finally
		{
			// Disposes the iterator if it supports it. This runs even if a token handler throws.
			if (TypeConverter.isInstance(iterator, Disposable.class)) ((Disposable)iterator).dispose();
		}

		// All three longhands are always set, even from an empty list, so the shorthand replaces
		// every part at once.
		setPropertyList(style, "outline-color", colorValueList, inherit);
		setPropertyList(style, "outline-style", styleValueList, inherit);
		setPropertyList(style, "outline-width", widthValueList, inherit);
	}
}
