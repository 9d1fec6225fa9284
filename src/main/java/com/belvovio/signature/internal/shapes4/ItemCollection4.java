/*
 * Keeps CollectionEntry items in the inherited InnerList; the untyped get override returns the
 * same item as getItem.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.graphics.core.collections.ListUtil;

class ItemCollection4 extends CollectionBase
{
	public CollectionEntry getItem(int index)
	{
		return (CollectionEntry)InnerList.get(index);
	}

	void addItem(CollectionEntry item)
	{
		ListUtil.add(InnerList, item);
	}

	@Override
	public Object get(int index)
	{
		return getItem(index);
	}
}
