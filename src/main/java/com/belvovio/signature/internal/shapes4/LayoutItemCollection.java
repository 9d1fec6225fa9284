/*
 * Typed view over CollectionBase's InnerList holding PivotItem entries. addItem appends, and both
 * get and itemAt cast the stored entry back.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;

class LayoutItemCollection extends CollectionBase
{
	
	public PivotItem itemAt(int index)
	{
		return (PivotItem)InnerList.get(index);
	}
	
	void addItem(PivotItem pivotItem)
	{
		ListUtil.add(InnerList, pivotItem);
	}
	
	@Override
	public Object get(int index)
	{
		return itemAt(index);
	}
		
}
