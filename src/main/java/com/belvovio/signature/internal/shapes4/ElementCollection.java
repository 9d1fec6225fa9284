/*
 * A list-backed collection: accept appends each visited item to InnerList, and the getters read
 * items back by position.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;

class ElementCollection extends CollectionBase implements ConditionalFormattingVisitor
{
	public CollectionItem getItem(int index)
	{
		return (CollectionItem)InnerList.get(index);
	}

	/**
	 * The cast fails with a ClassCastException when the item at that index is not a Chart.
	 */
	Chart getTypedItem(int index)
	{
		return (Chart)InnerList.get(index);
	}

    @Override
    public void accept(CollectionItem item)
    {
        ListUtil.add(InnerList, item);
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }

}
