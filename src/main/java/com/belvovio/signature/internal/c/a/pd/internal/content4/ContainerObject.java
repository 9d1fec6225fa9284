/*
 * Builds a ContainerObject from an XML element in two passes over one new instance: fillFrom turns
 * the recognised child elements into parsed content objects and stores them as the item array, and
 * readAttributes then copies the ID, Type and DrawParam attributes onto setters. Children keep the
 * order in which they appear in the element. Unknown element or attribute names, unlisted Type
 * values and numbers that fail to parse are passed over, leaving the affected property as it was.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class ContainerObject extends PageBlockContent
{
	/**
	 * Gets an object id.
	 * 
	 */
	final long getObjectId()
	{
		return this._objectId;
	}

	/**
	 * Sets an object id.
	 * 
	 */
	final void setObjectId(long value)
	{
		this._objectId = value;
	}

	/**
	 * Reads the part page structure from the XML node
	 * 
	 * @param node Node of XML structure
	 */
	public static ContainerObject read(XmlNode node)
	{
		ContainerObject mess = new ContainerObject();
		// Both helpers write into the same instance but set different properties, so each pass
		// fills in its own part.
		fillFrom(node, mess);
		readAttributes(node, mess);
		return mess;
	}

	private static void fillFrom(XmlNode node, ContainerObject mess)
	{
		// Collects the parsed children in the order they appear, and turns them into an array only
		// after the loop ends.
		GenericList<Object> items = new GenericList<Object>();
		Iterator iterator = node.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode childNode = (XmlNode) iterator.next();
				// Each name is tested with a separate if rather than else-if, but the five names
				// differ, so a child adds at most one item; a child with any other name adds none.
				if (StringHelper.areEqual(childNode.getName(), "TextObject", (short) 5))
				{
					items.addItem(TextObject.read(childNode));
				}
				if (StringHelper.areEqual(childNode.getName(), "PathObject", (short) 5))
				{
					items.addItem(PathObject.read5(childNode));
				}
				if (StringHelper.areEqual(childNode.getName(), "ImageObject", (short) 5))
				{
					items.addItem(ImageObject.read6(childNode));
				}
				if (StringHelper.areEqual(childNode.getName(), "CompositeObject", (short) 5))
				{
					items.addItem(CompositeObject.parse7(childNode));
				}
				if (StringHelper.areEqual(childNode.getName(), "PageBlock", (short) 5))
				{
					items.addItem(PageBlock.parse5(childNode));
				}
			}
		}
		finally
		{
			// The iterator is disposed only when it implements Disposable, and the finally block
			// runs even if a child parser throws.
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		mess.setItems(items.toArray(new Object[0]));
	}

	/**
	 * Maps the Type text to a numeric block type, for example "Background" gives setBlockType(1);
	 * any other text leaves the block type unchanged.
	 */
	private static void readType(ContainerObject mess, XmlAttribute attr)
	{
		if (StringHelper.areEqual(attr.getValue(), "Body", (short) 5))
		{
			mess.setBlockType(3);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Background", (short) 5))
		{
			mess.setBlockType(1);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Foreground", (short) 5))
		{
			mess.setBlockType(5);
		}
		else if (StringHelper.areEqual(attr.getValue(), "Custom", (short) 5))
		{
			mess.setBlockType(6);
		}
	}

	private static void readAttributes(XmlNode node, ContainerObject mess)
	{
		Iterator iterator = node.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute attr = (XmlAttribute) iterator.next();
				if (StringHelper.areEqual(attr.getName(), "ID", (short) 5))
				{
					// The one-element array acts as an out parameter for tryParse; when parsing
					// fails the setter is skipped and the id keeps its previous value, 0 on a new
					// object.
					long[] uid = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), uid))
					{
						mess.setObjectId(uid[0]);
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "Type", (short) 5))
				{
					readType(mess, attr);
				}
				else if (StringHelper.areEqual(attr.getName(), "DrawParam", (short) 5))
				{
					long[] drawParam = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), drawParam))
					{
						// The parsed value is stored wrapped in a one-element Long array, which is
						// the shape setDrawParams takes.
						mess.setDrawParams(new Long[] {drawParam[0]});
					}
				}
				else if (StringHelper.areEqual(attr.getName(), "ID", (short) 5))
				{
					long[] uid = {0L};
					if (UInt32Helper.tryParse(attr.getValue(), uid))
					{
						mess.setBlockId(uid[0]);
					}
				}
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
	/**
	 * Stays 0 until an ID attribute parses successfully.
	 */
	private long _objectId;
}
