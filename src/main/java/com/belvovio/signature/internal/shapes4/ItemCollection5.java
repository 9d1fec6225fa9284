/*
 * Typed list of CollectionItem over the inherited InnerList; the untyped get(int) goes through
 * getItem, so both apply the same cast.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;

class ItemCollection5 extends CollectionBase
{
  public CollectionItem getItem(int index)
  {
    return (CollectionItem)InnerList.get(index);
  }

  public void addItem(CollectionItem item)
  {
    ListUtil.add(InnerList, item);
  }

  @Override
  public Object get(int index)
  {
    return getItem(index);
  }
}
