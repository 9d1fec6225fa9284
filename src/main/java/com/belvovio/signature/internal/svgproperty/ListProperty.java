/*
 * Binds a list-valued attribute to an animated-list property whose base value is a TList from
 * createList. Parsing fills a fresh list with the parsed items in order and wraps it through
 * createProperty with the read-only converter. On later attribute changes the existing property is
 * kept. storeValue clears its base list and refills it with the newly parsed items under a
 * ValueLock, so code holding the property sees the new items.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.ValueLock;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public abstract class ListProperty<TProperty extends SVGAnimatedValue<TList>, TList extends SVGListBase<TValue>, TValue> extends ParsedValueProperty
{
	private Class propertyType;
	private Class itemType;

	protected ListProperty(SVGElement element, String attributeName, String fallbackValue)
	{
		this(element, attributeName, fallbackValue, 0);
	}

	protected ListProperty(SVGElement element, String attributeName, String fallbackValue, int priority)
	{
		super(element, attributeName, fallbackValue, priority);
		propertyType = getTypeArgument(0);
		// Index 2 skips TList: for X extends ListProperty<P, L, V>, propertyType is P and itemType
		// is V.
		itemType = getTypeArgument(2);
	}

	@Override
	protected TypeKey createDefaultType()
	{
		return TypeKey.ofNullable(itemType);
	}

	@Override
	protected TypeKey createFallbackType()
	{
		// Unlike ListBaseProperty, the formatting key here does not allow null.
		return TypeKey.of(propertyType);
	}

	@SuppressWarnings("unchecked")
	protected TProperty wrapItems(GenericList<TValue> source)
	{
		return createProperty(buildList(source), createConverter());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private TList buildList(GenericList<TValue> source)
	{
		// The concrete list comes from the subclass; the raw type lets items be appended without
		// casts.
		SVGListBase dstList = createList();
		Iterator enumerator1 = source.iterator();
		try
		{
			while (enumerator1.hasNext())
			{
				dstList.appendItem(enumerator1.next());
			}
		}
		finally
		{
			if (TypeConverter.isInstance(enumerator1, Disposable.class))
			{
				((Disposable)enumerator1).dispose();
			}
		}
		return (TList)dstList;
	}

	protected abstract TList createList();

	protected abstract TProperty createProperty(TList baseValue, ValueGetter<TList, TList> valueFactory);

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void replaceItems(TProperty value)
	{
		// The ValueLock wraps the current base list for the whole clear-and-refill and is disposed
		// in finally, even if appendItem throws.
		Disposable lock = new ValueLock((SVGValueType)((SVGAnimatedValue<TList>)getValue5()).getBaseVal());
		try
		{
			((SVGListBase)((SVGAnimatedValue<TList>)getValue5()).getBaseVal()).clear();
			// Items from the new property's base list are appended as they are; the new property
			// itself is then dropped.
			for (Object item : value.getBaseVal())
			{
				((SVGListBase)((SVGAnimatedValue<TList>)getValue5()).getBaseVal()).appendItem(item);
			}
		}
		finally
		{
			if (lock != null)
			{
				lock.dispose();
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object wrapParsed(Object value)
	{
		return wrapItems((GenericList<TValue>)value);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void storeValue(Object value)
	{
		// onAttributeChanged passes the property that parseValue has just built.
		replaceItems((TProperty)((SVGAnimatedValue<TList>)value));
	}
}
