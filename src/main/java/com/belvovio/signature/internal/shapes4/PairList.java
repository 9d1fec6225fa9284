/*
 * Holds a list of integer pairs: addPair wraps two ints in a new IntPair and appends it, and get
 * returns that IntPair through getPair's cast.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.collections.ListUtil;

class PairList extends CollectionBase
{
	void addPair(int x, int y)
	{
		IntPair p = new IntPair();
		p.first = x;
		p.second = y;
		ListUtil.add(this.InnerList, p);
	}

	public IntPair getPair(int index)
	{
		return (IntPair) this.InnerList.get(index);
	}

	@Override
	public Object get(int index)
	{
		return this.getPair(index);
	}
}
