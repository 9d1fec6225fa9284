/*
 * Collects, once at construction, the element nodes under a parent whose local name matches a
 * given name, optionally also requiring their namespaceUri to equal typeName. The collected
 * elements are then served by position or by name. The list is not refreshed if the tree changes
 * later.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import com.belvovio.signature.internal.engine.office.shapes4.system.lang.StringUtil;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class NamedElementList extends ElementCollection
{
	private ArrayList items = new ArrayList();
	private String name;
	private String typeName;
	
	public NamedElementList(ElementList2 parent, String name)
	{
		super(parent);
		this.name = name;
		collect(parent);
	}
	
	public NamedElementList(ElementList2 parent, String typeName, String name)
	{
		super(parent);
		this.name = name;
		this.typeName = typeName;
		collect(parent);
	}
	
	@Override
	public Iterator iterator()
	{
		return items.iterator();
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public ElementList2 getItem(String name)
	{
		// Linear search by getName that returns the first match, or null when none matches.
		for (int i = 0; i < items.size(); i++)
		{
			ElementList2 e = (ElementList2) (items.get(i));
			if (StringUtil.areEqual(e.getName(), name))
			{
				return e;
			}
		}
		return null;
	}
	
	@Override
	public ElementList2 getItem(int index)
	{
		// An index outside 0 to getCount()-1 makes ArrayList.get throw.
		return (ElementList2) (items.get(index));
	}
	
	/**
	 * Walks depth-first over the children in sibling order, so items keep document order. A
	 * matching element is added and its own subtree is not searched. An element with the right
	 * local name but another namespaceUri, or with another name, is searched into. Non-element
	 * nodes are skipped together with their children.
	 */
	private void collect(ElementList2 parent)
	{
		ElementList2 e = parent.getFirstChild();
		while (e != null)
		{
			// element nodes only
			if (e.nodeType == 1)
			{
				if (StringUtil.areEqual(e.localName, this.name))
				{
					if (this.typeName == null)
					{
						ListUtil.add(items, e);
					}
					else if (StringUtil.areEqual(this.typeName, e.namespaceUri))
					{
						ListUtil.add(items, e);
					}
					else
					{
						collect(e);
					}
				}
				else
				{
					collect(e);
				}
			}
			e = e.getNextSibling();
		}
	}
}
