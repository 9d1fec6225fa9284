/*
 * Keeps UdpListener entries in a private list and exposes them through the typed list and untyped
 * collection interfaces: contains, size, get and iterator go straight to the list, while add,
 * clear and remove first ask isReadOnly. That method returns true in this class, so each write
 * throws NotSupportedException2 and nothing here ever fills the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class ReadOnlyItemCollection implements GenericList2<UdpListener>, ICollection2
{
	private GenericList<UdpListener> items = new GenericList<UdpListener>();
	
	public void add(UdpListener v)
	{
		// Checked through an overridable call; only a subclass returning false from isReadOnly
		// lets the add reach the list.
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
	
	public boolean contains(UdpListener v)
	{
		return this.items.containsItem(v);
	}

	public void copyTo(UdpListener[] v, int arrayIndex)
	{
		this.items.copyToTArray(v, arrayIndex);
	}
		
	@Override
	public IEnumerator2<UdpListener> iterator()
	{
		return this.items.iterator();
	}
	
	public boolean remove(UdpListener v)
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

	public UdpListener get(int index)
	{
		return this.items.get_Item(index);
	}
	
	@Override
	public boolean removeItem(Object v)
	{
		return this.remove((UdpListener)v);
	}
	
	@Override
	public void copyToTArray(Object[] v, int arrayIndex)
	{
		// Needs an actual UdpListener array at runtime; any other array type fails the cast before
		// copying.
		this.copyTo((UdpListener[])v, arrayIndex);
	}

	@Override
	public boolean containsItem(Object v)
	{
		return this.contains((UdpListener)v);
	}
	
	@Override
	public void addItem(Object v)
	{
		// The cast to UdpListener happens first, so a wrong type throws ClassCastException instead
		// of the read-only error.
		this.add((UdpListener)v);
	}

}
