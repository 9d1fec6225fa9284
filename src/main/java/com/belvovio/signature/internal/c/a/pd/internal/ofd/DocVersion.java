/*
 * Describes one document version from the attributes of a single element: an identifier, a numeric
 * index, a current flag and a base location. parseInto scans the attributes once and copies those
 * with recognised names. Index and Current go through try-parse helpers, so text that does not
 * convert leaves the field at its default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class DocVersion
{
	private String id;

	final String getId()
	{
		return id;
	}

	final void setId(String value)
	{
		id = value;
	}

	/**
	 * Defaults to 0 when Index is missing or not an integer, so a version at index 0 cannot be
	 * told apart from one without an index.
	 */
	private int index;

	final int getIndex()
	{
		return index;
	}

	final void setIndex(int value)
	{
		index = value;
	}

	/**
	 * Defaults to false when Current is absent or does not parse as a boolean.
	 */
	private boolean current;

	final boolean isCurrent()
	{
		return current;
	}

	final void setCurrent(boolean value)
	{
		current = value;
	}

	private String baseLoc;

	final String getBaseLoc()
	{
		return baseLoc;
	}

	final void setBaseLoc(String value)
	{
		baseLoc = value;
	}

	static DocVersion parse(XmlNode rootNode)
	{
		DocVersion docVersion = new DocVersion();
		parseInto(rootNode, docVersion);
		return docVersion;
	}

	private static void parseInto(XmlNode rootNode, DocVersion docVersion)
	{
		Iterator iterator = rootNode.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				if (StringHelper.equals(attribute.getName(), "ID", (short) 5))
				{
					docVersion.setId(attribute.getValue());
				}
				else if (StringHelper.equals(attribute.getName(), "Index", (short) 5))
				{
					// The single-element array is the output slot for IntParser.tryParse; the
					// field is set only when the call reports a successful conversion, otherwise
					// any earlier value is kept.
					int[] index = { 0 };
					boolean index_canBeConverted = IntParser.tryParse(attribute.getValue(), index);
					if (index_canBeConverted)
					{
						docVersion.setIndex(index[0]);
					}
				}
				else if (StringHelper.equals(attribute.getName(), "Current", (short) 5))
				{
					boolean[] current = { false };
					boolean current_canBeConverted = Boolean.tryParse(attribute.getValue(), current);
					if (current_canBeConverted)
					{
						docVersion.setCurrent(current[0]);
					}
				}
				else if (StringHelper.equals(attribute.getName(), "BaseLoc", (short) 5))
				{
					docVersion.setBaseLoc(attribute.getValue());
				}
			}
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
