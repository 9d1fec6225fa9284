/*
 * ArrayList of KeyedItem with a linear findById that returns the first id match, or null.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class KeyedList extends ArrayList
{
  KeyedItem findById(int i) {
    for (KeyedItem item : (Iterable<KeyedItem>) this) {
      if (item.id == i)
        return item;
    }
    return null;
  }
}
