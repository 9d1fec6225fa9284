/*
 * Parses attribute text into a list, converts each item with the subclass's convertItem into a
 * CloneableList, then lets adjustList finish it; the result becomes the bound value. Items are
 * parsed with the key of the second type argument and formatted with the key of the first, and
 * both keys allow null. getFirst and getSecond read indexes 0 and 1 of the current value.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public abstract class ListBaseProperty<TProperty, TValue> extends ParsedValueProperty
{
	private Class propertyType;
	private Class itemType;

	protected ListBaseProperty(SVGElement element, String attributeName, String fallbackValue)
	{
		this(element, attributeName, fallbackValue, 0);
	}

	protected ListBaseProperty(SVGElement element, String attributeName, String fallbackValue, int priority)
	{
		super(element, attributeName, fallbackValue, priority);
		// For X extends AnimatedValueProperty<P, V>, propertyType is P and itemType is V.
		propertyType = getTypeArgument(0);
		itemType = getTypeArgument(1);
	}

	@Override
	protected TypeKey createDefaultType()
	{
		return TypeKey.ofNullable(itemType);
	}

	@Override
	protected TypeKey createFallbackType()
	{
		return TypeKey.ofNullable(propertyType);
	}

	protected GenericList2<TProperty> convertList(GenericList2<TValue> values)
	{
		CloneableList dstList = new CloneableList();
		IEnumerator2<TValue> enumerator1 = values.iterator();
		while (enumerator1.hasNext())
		{
			TValue item = enumerator1.next();
			dstList.appendItem(convertItem(item));
		}
		// adjustList may add entries; AnimatedValueProperty, for example, turns one item into two.
		return adjustList(dstList);
	}

	protected abstract TProperty convertItem(TValue value);

	protected abstract SVGListBase<TProperty> adjustList(SVGListBase<TProperty> list);

	@SuppressWarnings("unchecked")
	public TProperty getFirst()
	{
		// The current value must be an SVGListBase. getSecond also needs at least two entries,
		// which adjustList can guarantee, as AnimatedValueProperty does.
		return (TProperty)(((SVGListBase<TProperty>)getValue5()).get_Item(TypeConverter.castToInt32(0, 9)));
	}

	@SuppressWarnings("unchecked")
	public TProperty getSecond()
	{
		return (TProperty)(((SVGListBase<TProperty>)getValue5()).get_Item(TypeConverter.castToInt32(1, 9)));
	}

	public class CloneableList extends SVGListBase<TProperty> implements Cloneable
	{
		@Override
		public Object deepClone()
		{
			// Delegates to the inherited clone, so the copy is only as deep as that clone makes
			// it; CloneNotSupportedException is rethrown unchecked.
			return copy();
		}

		protected Object copy()
		{
			try
			{
				return super.clone();
			}
			catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object wrapParsed(Object value)
	{
		// ParsedValueProperty.parseValue calls this with the parser output, which must be a
		// GenericList2 of items.
		return convertList((GenericList2<TValue>) value);
	}
}
