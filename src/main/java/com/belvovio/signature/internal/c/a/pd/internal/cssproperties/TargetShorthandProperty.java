/*
 * Splits the target shorthand into its three longhands: target-name, target-new and
 * target-position. It fetches each longhand's keyword table from the resolver, walks the
 * shorthand's value list once, and sorts each value into per-longhand lists by its type and
 * normalized text. Each list is then set on the declaration with the shorthand's important flag.
 * Because values are sorted by content rather than by position, the order in which they are
 * written does not matter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class TargetShorthandProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "target";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TARGET;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue cssValue, boolean important)
	{
		// Each longhand definition is cast to IdentConverter to reach getKeywords. Taking the
		// tables from the longhand definitions keeps the shorthand recognising exactly the words
		// each longhand lists.
		ValueMap<CSSValue> targetNameKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.TARGET_NAME)).getKeywords();
		ValueMap<CSSValue> targetNewKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.TARGET_NEW)).getKeywords();
		ValueMap<CSSValue> targetPositionKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.TARGET_POSITION)).getKeywords();

		// One list per longhand. A list stays empty if no value matched it, and it is still passed
		// to setPropertyList at the end.
		IGenericList<ComponentValue> targetName = new GenericList<ComponentValue>();
		IGenericList<ComponentValue> targetNew = new GenericList<ComponentValue>();
		IGenericList<ComponentValue> targetPosition = new GenericList<ComponentValue>();

		Iterator<ComponentValue> iterator = CssValue.getValueList(cssValue).iterator();
		try
		{
			while (iterator.hasNext())
			{
				ComponentValue value = iterator.next();
				switch (value.getType())
				{
					case 35:
					{
						// keyword: goes to every longhand that knows it
						String name = StringHelper.normalize(value.getText());
						// Example: parent tab front puts parent in target-name, tab in target-new
						// and front in target-position. A word found in none of the three tables
						// is dropped without any error.
						if (targetNameKeywords.get(name) != null)
						{
							targetName.addItem(value);
						}
						if (targetNewKeywords.get(name) != null)
						{
							targetNew.addItem(value);
						}
						if (targetPositionKeywords.get(name) != null)
						{
							targetPosition.addItem(value);
						}
						break;
					}
					// Values of type 36 go only to target-name, with no keyword check. Values of
					// any type other than 35 or 36 are ignored.
					case 36:
						targetName.addItem(value);
						break;
				}
			}
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		setPropertyList(declaration, "target-name", targetName, important);
		setPropertyList(declaration, "target-new", targetNew, important);
		setPropertyList(declaration, "target-position", targetPosition, important);
	}
}
