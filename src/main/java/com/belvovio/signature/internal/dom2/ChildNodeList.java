/*
 * Presents a parent's children as an indexed list by walking the firstChild/nextSibling chain on
 * each call, so each lookup and count reflects the current children and takes time linear in their
 * number.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

// A list of the child nodes of a node.
public class ChildNodeList extends NodeCollection2 
{
	private XmlNode parent;
	public ChildNodeList(XmlNode parent)
	{
		this.parent = parent;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 getItem(int index)
	{
		// Negative indexes and indexes past the last child both return null.
		if (index >= 0)
		{
			XmlNode cur = parent.getFirstChild();
			while (cur != null)
			{
				if (index == 0)
				{
					return cur;
				}
				cur = cur.getNextSibling();
				index--;
			}
		}
		return null;
	}

	@Override
	public int getCount()
	{
		int count = 0;
		XmlNode cur = parent.getFirstChild();
		while (cur != null)
		{
			count++;
			cur = cur.getNextSibling();
		}
		return count;
	}

	@Override
	public IGenericEnumerator<com.belvovio.signature.internal.c.a.s.internal.nodes.Node2> iterator()
	{
		return new NodeEnumerator(parent);
	}
}
