/*
 * Keeps row ranges by index and records which rows belonged to removed ranges. Removing a range
 * first lets it adjust the cell areas when cells.f has a positive count, then flags each of its
 * rows as true, and only then drops it from the list. Flags are never cleared here.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.lang.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;

class RowRangeCollection
{
  private ArrayList rowRanges = null;
  private Cells cells;
  private HashMap rowFlags = null;

  public RowRangeCollection(Cells cells)
  {
    rowRanges = new ArrayList();
    this.cells = cells;
    rowFlags = new HashMap();

  }

  HashMap getRowFlags()
  {
    return rowFlags;
  }

  void removeRowRange(int parent)
  {
    //get the row range object
    RowSpanAdjuster ra = findRange(parent);
    if (ra == null)
    {
      return;
    }

    if (this.cells.f.getCount() > 0)
    {
      ra.adjustAreas(this.cells);
    }

    //mark the rows of the range
    markRows(ra);

    //delete the row range
    removeRange(ra);
  }

  private void markRows(RowSpanAdjuster ra)
  {

    // Start and end rows are both included, so rows 4 to 6 set three flags.
    for (int i = ra.getStartRow(); i <= ra.getEndRow(); i++)
    {
      this.rowFlags.put(i, Boolean.valueOf(true));
    }

  }

  void removeRange(RowSpanAdjuster ra)
  {

    // Searches from the end and removes only the first match, so with duplicate indexes the range
    // added last goes first.
    for (int i = getRangeCount() - 1; i >= 0; i--)
    {
      if (getRange(i).getIndex() == ra.getIndex())
      {
        this.rowRanges.remove(i);
        break;
      }

    }

  }

  RowSpanAdjuster getRange(int i)
  {
    return (RowSpanAdjuster)this.rowRanges.get(i);
  }

  int getRangeCount()
  {
    return this.rowRanges.size();
  }

  RowSpanAdjuster findRange(int index)
  {

    for (int i = getRangeCount() - 1; i >= 0; i--)
    {
      RowSpanAdjuster ra = getRange(i);
      if (ra.getIndex() == index)
      {
        return ra;
      }

    }

    return null;
  }

  void addRange(RowSpanAdjuster ra)
  {
    ListUtil.add(this.rowRanges, ra);
  }
}
