/*
 * Expands the border-radius shorthand into the four corner longhands. applyTo detaches the token
 * chain and splits it at the type-4 token into a horizontal and a vertical list. It rejects more
 * than four entries in either list and passes each non-empty list through expandToFour. It then
 * writes each corner through setPropertyList as a one-item list, or as a two-item list when
 * vertical radii exist. Corners take indices 0 to 3 in the order top-left, top-right,
 * bottom-right, bottom-left.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class BorderRadiusProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "border-radius";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_RADIUS;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration ruleStyle, ComponentValue value, boolean important)
	{
		// Horizontal radii collect the tokens before the separator, vertical radii the tokens
		// after it.
		IGenericList<ComponentValue> horizontal = new GenericList<ComponentValue>();
		IGenericList<ComponentValue> vertical = new GenericList<ComponentValue>();

		IGenericList<ComponentValue> values = CssValue.detachChain(value);
		// Tokens are routed through target, which starts on the horizontal list and switches to
		// the vertical one after the first separator.
		IGenericList<ComponentValue> target = horizontal;

		Iterator<ComponentValue> iterator = values.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ComponentValue item = iterator.next();
				// token type 4 separates the horizontal radii from the vertical ones
				if( item.getType() == 4 )
				{ 
					// A second separator arrives while target is already vertical, so input with
					// two separators, such as "1px / 2px / 3px", throws here.
					if( target == vertical ) { throw invalidTokenType( item.getType() ); }
					target = vertical;
				}
				else
					target.addItem( item);
			}
		}
		finally
		{
			// The iterator is disposed in finally, so it is released even when the separator check
			// throws mid-loop.
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// The fifth entry (index 4) is the token reported. For example, "1px 2px 3px 4px 5px"
		// reports 5px.
		if (horizontal.size() > 4) { throw invalidToken(horizontal.get_Item(4)) ; }
		if (vertical.size() > 4) { throw invalidToken(vertical.get_Item(4)) ; }

		horizontal = expandToFour(ComponentValue.class, horizontal);
		// An empty vertical list is left empty so that the else branch below is taken. This
		// happens with no separator, or with a separator that has nothing after it.
		vertical = vertical.size() != 0 ? expandToFour(ComponentValue.class, vertical) : vertical;

		// The indexing below reads items 0 to 3, so it needs expandToFour to return at least four
		// items.
		if (vertical.size() != 0)
		{
			// Each corner gets the pair horizontal[i], vertical[i] at the same index.
			setPropertyList(ruleStyle, "border-top-left-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(0), vertical.get_Item(0) }), important);
			setPropertyList(ruleStyle, "border-top-right-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(1), vertical.get_Item(1) }), important);
			setPropertyList(ruleStyle, "border-bottom-right-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(2), vertical.get_Item(2) }), important);
			setPropertyList(ruleStyle, "border-bottom-left-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(3), vertical.get_Item(3) }), important);
		}
		else
		{
			// Without vertical radii, each corner gets a one-item list holding only its horizontal
			// radius.
			setPropertyList(ruleStyle, "border-top-left-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(0) }), important);
			setPropertyList(ruleStyle, "border-top-right-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(1) }), important);
			setPropertyList(ruleStyle, "border-bottom-right-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(2) }), important);
			setPropertyList(ruleStyle, "border-bottom-left-radius", ArrayHelper.asList(new ComponentValue[] { horizontal.get_Item(3) }), important);
		}
	}
}
