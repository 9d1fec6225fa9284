/*
 * Collects named child values of a complex XMP type under a prefix and namespace URI and renders
 * them as XML-like elements. putValue inserts or overwrites entries in a dictionary whose keys
 * compare ordinally ignoring case, and getXmpRepresentation walks that dictionary to build the
 * text.
 */
package com.belvovio.signature.internal.c.a.i.xmp.types.complex;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringComparer3;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.xmp.types.XmpTypeBase;

import java.util.Iterator;

public class ComplexTypeBase extends XmpTypeBase
{
	private final String prefix;
	private final String namespaceUri;
	protected final Dictionary<String, Object> values;

	public ComplexTypeBase(String prefix, String namespaceUri)
	{
		// Both prefix and namespace URI must be non-empty; a null or empty one throws
		// ArgumentNullException before any field is set.
		if (StringFormatter.isNullOrEmpty(prefix))
		{
			throw new ArgumentNullException("prefix");
		}

		if (StringFormatter.isNullOrEmpty(namespaceUri))
		{
			throw new ArgumentNullException("namespaceUri");
		}

		this.prefix = prefix;
		this.namespaceUri = namespaceUri;
		this.values = new Dictionary<String, Object>(StringComparer3.ordinalIgnoreCase());
	}

	public String getPrefix()
	{
		return prefix;
	}

	public String getNamespaceUri()
	{
		return namespaceUri;
	}


	/**
	 * Because keys ignore case, putting "Name" after "name" replaces the existing entry instead of
	 * adding a second one.
	 */
	public void putValue(String key, Object value)
	{
		if (!values.containsKey(key))
		{
			values.addItem(key, value);
		}
		else
		{
			values.set_Item(key, value);
		}
	}

	@Override
	public String getXmpRepresentation()
	{
		TextBuilder2 sb = new TextBuilder2();
		Iterator iterator = values.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair item = (KeyValuePair) iterator.next();
				// Entries with null values are skipped, so each remaining entry becomes, for
				// example, <a>1</a> followed by a newline; an empty dictionary yields an empty
				// string.
				if (item.getValue() != null)
				{
					sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{item.getKey(), item.getValue(), Character.valueOf('\n')});
				}
			}
		}
		finally
		{
			// release the iterator if it holds resources
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}


		return sb.toString();
	}

}
