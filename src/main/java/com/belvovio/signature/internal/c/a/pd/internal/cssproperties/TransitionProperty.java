/*
 * Expands the transition shorthand into its four longhands by sorting each token of the value
 * chain into property, duration, timing-function and delay lists. Each list keeps the layer
 * separator tokens in place, so n layers give 2n-1 items, and missing parts of a layer are filled
 * with createEmptyValue. After the scan, the last layer is padded the same way and each list is
 * stored with setPropertyList under its longhand name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class TransitionProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "transition";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TRANSITION;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue value, boolean important)
	{
		// Identifiers found in the keyword map of the converter registered for
		// PropertyId.TRANSITION_PROPERTY count as timing functions; any other identifier is taken
		// as the layer's property.
		ValueMap<CSSValue> timing = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.TRANSITION_PROPERTY)).getKeywords();
		GenericList<ComponentValue> properties = new GenericList<ComponentValue>();
		GenericList<ComponentValue> durations = new GenericList<ComponentValue>();
		GenericList<ComponentValue> timings = new GenericList<ComponentValue>();
		GenericList<ComponentValue> delays = new GenericList<ComponentValue>();

		// Per-layer state, reset at each separator; timesCount never exceeds 2 because a third
		// time token in a layer throws.
		byte timesCount = 0;
		boolean hasProperty = false;
		boolean hasTimingFunction = false;
		int layersCount = 1;
		// Spans all layers, so a second none anywhere in the value throws.
		boolean hasNoneProperty = false;

		// The detached list's size is used below to allow type 12 and 51 tokens only when they are
		// the whole value.
		IGenericList<ComponentValue> values = CssValue.detachChain(value);
		IEnumerator2 enumerator = values.iterator();
		try
		{
			while (enumerator.hasNext())
			{
				ComponentValue obj = (ComponentValue)enumerator.next();
				if (obj == null)
				{
					break;
				}
				switch (obj.getType())
				{
					// layer separator
					case 0:
						// A separator that closes a layer with no time, property or timing
						// function, as with a leading or doubled separator, is rejected.
						if (timesCount == 0 && !hasProperty && !hasTimingFunction)
						{
							throw createUnexpectedTokenException(obj.getType());
						}

						// No time in the layer adds an empty duration and delay, one time adds
						// only an empty delay, and two add nothing.
						if (timesCount == 0)
						{
							durations.addItem(createEmptyValue());
							delays.addItem(createEmptyValue());
						}
						else if (timesCount == 1)
						{
							delays.addItem(createEmptyValue());
						}
						timesCount = 0;

						if (!hasProperty)
						{
							properties.addItem(createEmptyValue());
						}
						hasProperty = false;

						if (!hasTimingFunction)
						{
							timings.addItem(createEmptyValue());
						}
						hasTimingFunction = false;

						// The separator goes into all four lists so their layers stay aligned
						// index by index.
						properties.addItem(obj);
						durations.addItem(obj);
						timings.addItem(obj);
						delays.addItem(obj);
						layersCount++;

						break;
					// only valid as the sole value
					case 12:
					case 51:
						if (values.size() != 1)
						{
							throw createUnexpectedTokenException(obj.getType());
						}

						// The sole token is copied into all four lists, one item each, so the
						// padding below adds nothing.
						properties.addItem(obj);
						durations.addItem(obj);
						timings.addItem(obj);
						delays.addItem(obj);

						break;
					// time values: first is the duration, second the delay
					case 31:
					case 32:
						switch (timesCount)
						{
							case 0:
								durations.addItem(obj);
								break;
							case 1:
								delays.addItem(obj);
								break;
							default:
								throw createUnexpectedTokenException(obj.getType());
						}
						timesCount++;

						break;
					// identifier
					case 35:
						String ident = StringHelper.toLowerCase(obj.getText());
						// The text is lower-cased first, so both the keyword lookup and the none
						// test ignore case.
						if (timing.get(ident) != null)
						{
							if (hasTimingFunction)
							{
								throw createUnexpectedTokenException(obj.getType());
							}

							hasTimingFunction = true;
							timings.addItem(obj);
						}
						else
						{
							if ("none".equals(ident))
							{
								if (hasNoneProperty)
								{
									throw createUnexpectedTokenException(obj.getType());
								}

								hasNoneProperty = true;
							}

							// A none still fills the layer's property slot, so it cannot share a
							// layer with another property identifier.
							if (hasProperty)
							{
								throw createUnexpectedTokenException(obj.getType());
							}

							hasProperty = true;
							properties.addItem(obj);
						}
						break;
					default:
						throw createUnexpectedTokenException(obj.getType());
				}
			}
		}
		finally
		{
			// Runs even when a token throws, so the enumerator is always disposed.
			if (enumerator != null)
			{
				enumerator.dispose();
			}
		}

		// Pads the last layer, which has no separator after it. Each list gains at most one item
		// here, and only when it holds fewer items than the layers plus their separators.
		if (properties.size() < layersCount * 2 - 1)
		{
			// With P an identifier outside the keyword map and T a time token, the chain P T
			// separator P leaves properties at [P, sep, P] and the other three lists at two items;
			// each of those three gains one empty value here, reaching 3.
			properties.addItem(createEmptyValue());
		}
		if (durations.size() < layersCount * 2 - 1)
		{
			durations.addItem(createEmptyValue());
		}
		if (timings.size() < layersCount * 2 - 1)
		{
			timings.addItem(createEmptyValue());
		}
		if (delays.size() < layersCount * 2 - 1)
		{
			delays.addItem(createEmptyValue());
		}

		setPropertyList(declaration, "transition-property", properties, important);
		setPropertyList(declaration, "transition-duration", durations, important);
		setPropertyList(declaration, "transition-timing-function", timings, important);
		setPropertyList(declaration, "transition-delay", delays, important);
	}
}
