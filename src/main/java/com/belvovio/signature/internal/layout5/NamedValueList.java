/*
 * Ordered list of TextHolder entries, each pairing a text with a FontSpec; iteration follows
 * insertion order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class NamedValueList implements Iterable<TextHolder>
{
  private ArrayList<TextHolder> entries = new ArrayList<>();
  
  @Override
  public final Iterator<TextHolder> iterator()
  {
    return entries.iterator();
  }
  
  final void addEntry(String text, FontSpec spec)
  {
    ListUtil.add(entries, new TextHolder(text, spec));
  }
  
  /**
   * Indexes follow insertion order; an index outside 0 to getCount()-1 throws from ArrayList.
   */
  final TextHolder getEntry(int index)
  {
    return entries.get(index);
  }
  
  final int getCount()
  {
    return entries.size();
  }
}
