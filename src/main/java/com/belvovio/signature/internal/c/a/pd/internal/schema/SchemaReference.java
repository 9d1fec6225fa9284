/*
 * Holds the schema location, file location and namespace read from one CustomTag element. fromNode
 * reads the two locations from the inner text of child elements and the namespace from an
 * attribute of the element itself, and any value that is absent stays null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.schema;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class SchemaReference
{
	private String schemaLocation;
	private String fileLocation;
	private String nameSpace;

	final String getSchemaLocation()
	{
		return schemaLocation;
	}

	final void setSchemaLocation(String value)
	{
		schemaLocation = value;
	}

	final String getFileLocation()
	{
		return fileLocation;
	}

	final void setFileLocation(String value)
	{
		fileLocation = value;
	}

	final String getNameSpace()
	{
		return nameSpace;
	}

	final void setNameSpace(String value)
	{
		nameSpace = value;
	}

	static SchemaReference fromNode(XmlNode node)
	{
		SchemaReference item = new SchemaReference();

		readLocations(node, item);
		readNameSpace(node, item);

		return item;
	}

	/**
	 * Children other than SchemaLoc and FileLoc are skipped; if either name repeats, the text of
	 * the last occurrence is kept.
	 */
	private static void readLocations(XmlNode node, SchemaReference item)
	{
		final String SchemaLoc = "SchemaLoc";
		final String FileLoc = "FileLoc";

		Iterator iterator = node.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode n = (XmlNode) iterator.next();
				if (StringHelper.equals(n.getName(), SchemaLoc, (short) 5))
				{
					// getInnerText takes the element's text content, so a SchemaLoc with nested
					// markup contributes its combined text.
					item.setSchemaLocation(n.getInnerText());
				}
				else if (StringHelper.equals(n.getName(), FileLoc, (short) 5))
				{
					item.setFileLocation(n.getInnerText());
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
	}

	/**
	 * Only the node's own attributes are read; if several match NameSpace, the last value read is
	 * kept.
	 */
	private static void readNameSpace(XmlNode node, SchemaReference item)
	{
		final String NameSpace = "NameSpace";

		Iterator iterator = node.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				if (StringHelper.equals(attribute.getName(), NameSpace, (short) 5))
				{
					item.setNameSpace(attribute.getValue());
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
	}
}
