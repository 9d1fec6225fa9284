/*
 * Holds an ordered list of Paragraph items together with a modified flag and a short flags value.
 * It takes part in visitor traversal as a content element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class ObjectList implements ContentElement
{
	private GenericList<Paragraph> items = new GenericList<Paragraph>();

	public GenericList<Paragraph> getItems()
	{
		return items;
	}

	private boolean modified = false;

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean value)
	{
		modified = value;
	}

	private short flags = 0;

	public short getFlags()
	{
		return flags;
	}

	public void setFlags(short value)
	{
		flags = value;
	}

	public void accept(ContentVisitor visitor)
	{
		visitor.visit(this);
	}

	/**
	 * Disposes each paragraph's lines and then drops the list. After this, getItems returns null,
	 * and a second call returns immediately.
	 */
	public void dispose()
	{
		if (items == null)
		{
			return;
		}

		Iterator iterator = items.iterator();
		while (iterator.hasNext())
		{
			((Paragraph) iterator.next()).disposeLines();
		}
		items.clear();
		items = null;
	}
}
