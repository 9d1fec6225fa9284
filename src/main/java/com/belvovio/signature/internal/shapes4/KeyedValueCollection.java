/*
 * Holds key/value pairs in insertion order with linear-time lookup by ArrayUtil.areEqual. put
 * replaces the value of an existing key in place or appends a new pair. A null value is stored as
 * EmptyPlaceholder.INSTANCE, so stored values are not null when they come through put.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ArrayUtil;
import java.util.ArrayList;

class KeyedValueCollection
  extends IndexedValue
{
  ArrayList entries = new ArrayList();
  
  @Override
  int getLength()
  {
    return 5;
  }
  
  /**
   * Empty means no entries, or every value null or of zero length.
   */
  boolean isEmptyValue()
  {
    if (entries.size() == 0) {
      return true;
    }
    for (KeyedItem item : (ArrayList<KeyedItem>) entries) {
      if ((item.value != null) && (item.value.getLength() != 0)) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  Object getValue()
  {
    return entries;
  }
  
  public int size()
  {
    return entries.size();
  }
  
  public void put(String key, IndexedValue value)
  {
    if (value == null) {
      value = EmptyPlaceholder.INSTANCE;
    }
    for (KeyedItem item : (ArrayList<KeyedItem>) entries) {
      if (ArrayUtil.areEqual(item.key, key))
      {
        item.value = value;
        return;
      }
    }
    entries.add(new KeyedItem(key, value));
  }
  
  IndexedValue find(String key, boolean allowNull)
  {
    for (KeyedItem item : (ArrayList<KeyedItem>) entries) {
      if (ArrayUtil.areEqual(item.key, key)) {
        return item.value;
      }
    }
    // A missing key yields null only when allowNull is set; otherwise it yields the shared
    // placeholder.
    return allowNull ? null : EmptyPlaceholder.INSTANCE;
  }
  
  public KeyedValueCollection() {}
}
