/*
 * Reads a list of custom tag schema references from an XML document. open finds the document with
 * PdfUtils.findResource and disposes its stream after parsing, fromStream takes the first
 * top-level CustomTags element, and readCustomTags turns each CustomTag child of it into a
 * SchemaReference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.schema;

import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class CustomTagList
{
	/**
	 * Null until fromNode runs; afterwards an array in document order, empty when no CustomTag
	 * child exists.
	 */
	private SchemaReference[] customTags;

	final SchemaReference[] getCustomTags()
	{
		return customTags;
	}

	final void setCustomTags(SchemaReference[] value)
	{
		customTags = value;
	}

	/**
	 * Returns null when no document is found or it has no top-level CustomTags element; the stream
	 * is disposed whether parsing succeeds or throws.
	 */
	static CustomTagList open(DocumentLocation pageLocation, String path, String... documentsPath)
	{
		DocumentSource source = PdfUtils.findResource(pageLocation, path, documentsPath);
		if (source == null)
		{
			return null;
		}

		ContentStream stream = source.openStream();
		try
		{
			return fromStream(stream);
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	/**
	 * Only top-level nodes are checked, and the first CustomTags match wins; later ones are
	 * ignored.
	 */
	static CustomTagList fromStream(Stream stream)
	{
		XmlReader reader = new XmlReader();
		reader.load(stream);

		Iterator iterator = reader.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				if (StringHelper.equals(node.getName(), "CustomTags", (short) 5))
				{
					return fromNode(node);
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

		return null;
	}

	static CustomTagList fromNode(XmlNode customRootNode)
	{
		CustomTagList item = new CustomTagList();

		readCustomTags(customRootNode, item);

		return item;
	}

	/**
	 * Each matching child becomes one SchemaReference in order, and children with other names are
	 * skipped, so two CustomTag children and one comment-like sibling yield an array of length 2.
	 */
	private static void readCustomTags(XmlNode customRootNode, CustomTagList item)
	{
		final String CustomTag = "CustomTag";

		GenericList<SchemaReference> tags = new GenericList<SchemaReference>();
		Iterator iterator = customRootNode.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				if (StringHelper.equals(node.getName(), CustomTag, (short) 5))
				{
					SchemaReference tag = SchemaReference.fromNode(node);
					tags.addItem(tag);
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Always set, even to an empty array, so getCustomTags never returns null for a parsed
		// list.
		item.setCustomTags(tags.toArray(new SchemaReference[0]));
	}
}
