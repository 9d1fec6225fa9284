/*
 * Keeps the schemas of an XmpMetadata in an ItemList2 and lets callers add them, find one by
 * namespace URI, copy them out as an array, or enumerate them. It does no duplicate check itself;
 * XmpMetadata.addSchema checks uniqueness before calling addSchema. Every enumeration entry point
 * returns an ItemList2 cursor from getEntries, and callers dispose it when it implements
 * Disposable.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public final class XmpSchemaList implements Collection2<XmpSchema>
{
	// schemas collection
	private final ItemList2<XmpSchema> schemas;

	public XmpSchemaList()
	{
		this.schemas = new ItemList2<XmpSchema>();
	}

	// Adds a schema
	public void addSchema(XmpSchema schema)
	{
		// Appends without any null or duplicate check.
		this.schemas.addItem(schema);
	}

	// Gets the schemas as an array
	public XmpSchema[] getSchemas()
	{
		return this.schemas.toArray(new XmpSchema[0]);
	}

	// Finds a schema by its namespace URI
	public XmpSchema findSchema(String namespaceUri)
	{
		Iterator enumerator = this.schemas.getCursor();
		try
		{
			while (enumerator.hasNext())
			{
				XmpSchema xmpSchema = (XmpSchema) enumerator.next();
				// Returns the first schema whose URI matches under StringUtils.equalsWith mode 5.
				if (StringUtils.equalsWith(xmpSchema.getNamespaceUri(), namespaceUri, (short) 5))
				{
					return xmpSchema;
				}
			}
		}
		finally
		{
			// The cursor is disposed on the early-return path as well as on the path where nothing
			// is found.
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		// Also reached at once when the list is empty.
		return null;
	}

	/* Gets cursor for schemas */
	public ItemList2.Cursor getEntries()
	{
		return this.schemas.getCursor();
	}

	@Override
	public Enumerator getEnumeratorT()
	{
		return this.getEntries();
	}

	@Override
	public Enumerable getEnumerator()
	{
		return this.getEntries();
	}

	@Override
	public Iterator iterator()
	{
		return this.getEntries();
	}
}
