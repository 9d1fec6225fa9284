/*
 * Wraps a private list of IPAddressInfo behind the typed list and untyped collection interfaces,
 * forwarding reads to the list and routing every write through a read-only check. Because
 * isReadOnly returns true here, add, clear and remove throw before touching the list, and the
 * untyped members cast their argument and call the typed ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class ReadOnlyAddressCollection implements GenericList2<IPAddressInfo>, ICollection2
{
	private GenericList<IPAddressInfo> items = new GenericList<IPAddressInfo>();
	
	public void add(IPAddressInfo v)
	{
		// The check is a virtual call, so only a subclass that overrides isReadOnly to return
		// false lets writes reach the list.
		if (this.isReadOnly())
		{
			throw new NotSupportedException2("The collection is read-only.");
		}
		
		this.items.addItem(v);
	}	

	@Override
	public void clear()
	{
		if (this.isReadOnly())
		{
			throw new NotSupportedException2("The collection is read-only.");
		}
			
		this.items.clear();
	}
	
	public boolean contains(IPAddressInfo v)
	{
		return this.items.containsItem(v);
	}

	public void copyTo(IPAddressInfo[] v, int arrayIndex)
	{
		this.items.copyToTArray(v, arrayIndex);
	}
		
	@Override
	public IEnumerator2<IPAddressInfo> iterator()
	{
		return this.items.iterator();
	}
	
	public boolean remove(IPAddressInfo v)
	{
		if (this.isReadOnly())
		{
			throw new NotSupportedException2("The collection is read-only.");
		}
		
		return this.items.removeItem(v);
	}
	
	// ICollection Members	
	@Override
	public int size()
	{
		return this.items.size();
	}
		
	@Override
	public boolean isReadOnly()
	{
		return true;
	}
	
	//-------------- Addtional Methods -----------------------------------

	public IPAddressInfo get(int index)
	{
		return this.items.get_Item(index);
	}
	
	@Override
	public boolean removeItem(Object v)
	{
		// The cast runs before remove's read-only check, so a non-IPAddressInfo argument fails
		// with ClassCastException rather than NotSupportedException2.
		return this.remove((IPAddressInfo)v);
	}
	
	@Override
	public void copyToTArray(Object[] v, int arrayIndex)
	{
		// The array must really be an IPAddressInfo array at runtime; a plain Object[] fails the
		// cast even when empty.
		this.copyTo((IPAddressInfo[])v, arrayIndex);
	}

	@Override
	public boolean containsItem(Object v)
	{
		return this.contains((IPAddressInfo)v);
	}
	
	@Override
	public void addItem(Object v)
	{
		this.add((IPAddressInfo)v);
	}

}
