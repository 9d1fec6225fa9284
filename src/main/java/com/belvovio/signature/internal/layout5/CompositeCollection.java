/*
 * Builds an ItemSet from up to three CSS values, keeping their order and skipping nulls.
 */
package com.belvovio.signature.internal.layout5;

final class CompositeCollection extends ItemSet
{
  CompositeCollection(CssValue initialItem, CssValue nextItem, CssValue finalItem)
  {
	  super(buildCollection(initialItem, nextItem, finalItem));
  }
  
  /**
   * For example (a, null, c) yields the list [a, c], and three nulls yield an empty list.
   */
  private static ValueList buildCollection(CssValue initialItem, CssValue nextItem, CssValue finalItem) {
    ValueList items = new ValueList();
    if (initialItem != null)
      items.add(initialItem);
    if (nextItem != null)
      items.add(nextItem);
    if (finalItem != null)
      items.add(finalItem);
    items.getCount();
    return items;
  }
}
