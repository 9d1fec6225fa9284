/*
 * Maps attribute keywords to integer codes through a dictionary that the subclass supplies.
 * Parsing looks the text up and falls back to the code of getLabel's entry for null or unknown
 * text. Formatting scans the entries for one whose integer equals the current value and returns
 * its key. It defers to BindableProperty.formatValue only when no entry matches.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;

public abstract class EnumMapProperty extends BindableProperty
{
	protected EnumMapProperty(SVGElement element, String attributeName, String label)
	{
		super(element, attributeName, label);
	}

	protected abstract Dictionary2<String, Integer> getValueMap();

	public Integer lookupIndex(String key)
	{
		if (key == null)
		{
			key = getLabel();
		}
		// For text missing from the map, for example "foo", the result is the code stored under
		// getLabel's key, not an error.
		return getValueMap().containsKey(key) ? getValueMap().get_Item(key) : getValueMap().get_Item(getLabel());
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected String formatValue(TextState2 state)
	{
		Iterator enumerator1 = getValueMap().iterator();
		try
		{
			while (enumerator1.hasNext())
			{
				KeyValuePair2 pair = (KeyValuePair2)enumerator1.next();
				// If several keys share a code, the one met first in iteration order is written.
				if (((Integer)pair.getValue()).equals(getValue5()))
				{
					return (String)pair.getKey();
				}
			}
		}
		finally
		{
			// The iterator is disposed even when a match returns early from inside the loop.
			if (TypeConverter.isInstance(enumerator1, Disposable.class))
			{
				((Disposable)enumerator1).dispose();
			}
		}
		return super.formatValue(state.copy());
	}

	@Override
	public Object parseValue(String value)
	{
		return lookupIndex(value);
	}
}
