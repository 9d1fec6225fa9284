/*
 * Exposes a filtered view of the nodes under an owner node as an indexed list. The static create
 * overloads differ only in the NodeListFilter they install: one built from a name, a set of names,
 * attribute rules per name, or a namespace and local name pair, while the plain overload leaves it
 * null. Each getItem, getCount and iterator call asks the owner's context for a fresh node cursor
 * with that filter, so results follow the current tree. dispose drops the owner and filter
 * references.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.imaging.pixel.PixelBuffer;
import com.belvovio.signature.internal.filter.DictionaryNodeFilter;
import com.belvovio.signature.internal.filter.NodeListFilter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FilteredNodeList 
	extends NodeCollection2
		implements IDisposable
{
	private XmlNode owner;
	private NodeListFilter filter;
	
	/**
	 * Instances are built through the create methods, which fill owner and filter.
	 */
	protected FilteredNodeList()
	{
	}
	
	public static FilteredNodeList create(XmlNode owner)
	{
		FilteredNodeList temp = new FilteredNodeList();
		
		temp.owner = owner;
		temp.filter = null;
		
		return temp;
	}
	
	public static FilteredNodeList create(XmlNode owner, String includeName)
	{
		FilteredNodeList temp = new FilteredNodeList();
		
		temp.owner = owner;
		// Each filtering overload adds "*" to the owner's name table and hands the returned string
		// to the filter factory along with its match criteria; this one first normalizes the name
		// with StringHelper.normalizeName.
		temp.filter = 
			NodeListFilter.createFromName(
				StringHelper.normalizeName(includeName), 
				owner.getContext().getNameTable().add("*"));
		
		return temp;
	}
	
	public static FilteredNodeList create(XmlNode owner, IGenericEnumerable<String> includeNames)
	{
		FilteredNodeList temp = new FilteredNodeList();
		
		temp.owner = owner;
		temp.filter = 
			NodeListFilter.createFromNames(
				includeNames, 
				owner.getContext().getNameTable().add("*"));
		
		return temp;
	}
	
	public static FilteredNodeList create(
		XmlNode owner, 
		IGenericDictionary<String, IGenericEnumerable<KeyValuePair<String, String>>> includedAttributesByName,
		int localNameGroup)
	{
		FilteredNodeList temp = new FilteredNodeList();
		
		temp.owner = owner;
		temp.filter = 
			DictionaryNodeFilter.create(
				includedAttributesByName, 
				localNameGroup, 
				owner.getContext().getNameTable().add("*"));
		
		return temp;
	}
	
	public static FilteredNodeList create(XmlNode owner, String ns, String localName)
	{
		FilteredNodeList temp = new FilteredNodeList();
		
		temp.owner = owner;
		temp.filter = 
			NodeListFilter.createFromPair(
				ns, 
				localName, 
				owner.getContext().getNameTable().add("*"));
		
		return temp;
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 getItem(int index)
	{
		// The index is checked against a full count first, so the cursor tree is walked once for
		// the count and again for the lookup.
		if (index >= 0 && index <= this.getCount())
		{
			// The cursor is disposed in the finally block on every exit, including the early
			// return.
			PixelBuffer n = owner.getContext().createNodeCursor(owner, 1, filter, false);
			try
			{
				while (true)
				{
					com.belvovio.signature.internal.c.a.s.internal.nodes.Node2 ret = n.getResult();
					if (index == 0)
					{
						return ret;
					}
					index--;
				}
			}
			finally
			{
				if (n != null)
					n.dispose();
			}
		}
		return null;
	}
	
	@Override
	public int getCount()
	{
		int count = 0;
		PixelBuffer n = owner.getContext().createNodeCursor(owner, 1, filter, false);
		try
		{
			// Counts on getResult moving the cursor forward and returning null once it runs out.
			while (n.getResult() != null)
			{
				count++;
			}
			return count;
		}
		finally
		{
			if (n != null)
				n.dispose();
		}
	}

	@Override
	public IGenericEnumerator<com.belvovio.signature.internal.c.a.s.internal.nodes.Node2> iterator()
	{
		// This list does not dispose the new cursor; it is handed to NodeEnumerator2.
		PixelBuffer n = owner.getContext().createNodeCursor(owner, 1, filter, false);
		return new NodeEnumerator2(n);
	}
	
	@Override
	public final void dispose()
	{
		// After dispose the list must not be used, since every other method reads owner.
		this.owner = null;
		this.filter = null;
	}
}
