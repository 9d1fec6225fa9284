/*
 * Double-ended StrokeItem store backed by a LinkedList, with head and tail insertion and iteration
 * in either direction.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

import java.util.Iterator;
import java.util.LinkedList;

public class StrokeItemList implements StrokeItemCollection {
  private LinkedList<StrokeItem> items = new LinkedList<>();

  @Override
  public void addFirst(StrokeItem item) {
    items.addFirst(item);
  }

  @Override
  public void addLast(StrokeItem item) {
    items.addLast(item);
  }

  /**
   * Deep copy: each item goes through the copy constructor, so setType on a copied item leaves the
   * original alone.
   */
  @Override
  public StrokeItemCollection copy() {
    StrokeItemList result = new StrokeItemList();
    for (StrokeItem item : items) {
      result.items.add(new StrokeItem(item));
    }

    return result;
  }

  /**
   * Both iterators support remove, which is used to drain items while writing them.
   */
  @Override
  public Iterator<StrokeItem> forwardIterator() {
    return items.listIterator();
  }

  @Override
  public Iterator<StrokeItem> backwardIterator() {
    return items.descendingIterator();
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public void clear() {
    items.clear();
  }

}
