/*
 * Keeps IndexedValue children in insertion order in a raw list, returns that list as its value and
 * always reports a length of 6.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ElementGroup extends IndexedValue
{
	ArrayList children = new ArrayList();

	@Override
	int getLength()
	{
		return 3 + 1 + 1 + 1;
	}

	public ElementGroup()
	{
	}
	
	public void addChild(IndexedValue child)
	{
		children.add(child);
	}
	
	@Override
	Object getValue()
	{
		return children;
	}

	public int getCount()
	{
		return children.size();
	}

}
