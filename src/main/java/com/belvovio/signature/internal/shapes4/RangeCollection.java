/*
 * Keeps an ordered list of SheetReference2 entries, each a sheet index with a first and last
 * index. It offers lookups that return positions in that list, plus edits that keep entries in
 * step when columns are inserted, removed, moved or renumbered. Most comparisons mask each field
 * to its low 16 bits. The pair 0xFFFF/0xFFFF marks a sheet's default range and 0xFFFE/0xFFFE its
 * hidden range. New entries are appended at the end; only moveMatchingToFront reorders entries and
 * only copyFrom replaces them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.port.runtime.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;

class RangeCollection extends CollectionBase
{

    /// <summary>
    /// Moves the ranges of the given sheet to the front of the collection.
    /// </summary>
    /// <param name="sheetIndex">The given sheet index.</param>
    void moveMatchingToFront(int sheetIndex)
    {
        // destIndex counts matching entries already moved to the front. Moving an entry from
        // sourceIndex to destIndex shifts the entries between them right by one, so the next loop
        // index still points at the next unvisited entry. Both groups keep their relative order:
        // [A(1), B(2), C(1)] with sheet 1 becomes [A, C, B].
        int destIndex = 0;
        for (int sourceIndex = 0; sourceIndex < getCount(); sourceIndex++)
        {
            SheetReference2 sref = ((SheetReference2)InnerList.get(sourceIndex));
            if ((sref.sheetIndex & 0xFFFF) == sheetIndex)
            {
                if (sourceIndex - destIndex > 0)
                {
                    InnerList.remove(sourceIndex);
                    InnerList.add(destIndex, sref);
                }
                destIndex++;
            }
        }
    }

    void collectValues(ArrayList list)
    {
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = ((SheetReference2)InnerList.get(i));
            // Appends three unmasked values per entry, in the order sheet, first, last.
            ListUtil.add(list, Integer.valueOf(sref.sheetIndex));
            ListUtil.add(list, Integer.valueOf(sref.firstIndex));
            ListUtil.add(list, Integer.valueOf(sref.lastIndex));
        }
    }


    public SheetReference2 itemAt(int index)
    {
        // Positions at or past the end give null rather than failing.
        if (index >= InnerList.size()) return null;
        return (SheetReference2)InnerList.get(index);
    }

    int indexOf(SheetReference2 sref)
    {
        // Searches from the end, so when several entries match, the last one's position is
        // returned.
        for (int i = InnerList.size() - 1; i > -1; i--)
        {
            if (sref.matches((SheetReference2)InnerList.get(i)))
            {
                return i;
            }
        }
        return -1;
    }

    // Makes a deep copy
    void copyFrom(RangeCollection col)
    {
        InnerList.clear();

        for (int i = 0; i < col.getCount(); i++)
        {
            SheetReference2 sref = col.itemAt(i);
            // New entries are built from the masked values, so the copy shares no entry objects
            // with col.
            SheetReference2 sref2 = new SheetReference2(sref.sheetIndex & 0xFFFF, sref.firstIndex & 0xFFFF, sref.lastIndex & 0xFFFF);
            ListUtil.add(InnerList, sref2);
        }
    }


    int findOrAdd(int sheetIndex, int startRow, int endRow)
    {
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = ((SheetReference2)InnerList.get(i));

            // The fields are compared unmasked here. On a miss, a masked entry is appended and its
            // position returned.
            if (sref.sheetIndex == sheetIndex && sref.firstIndex == startRow && sref.lastIndex == endRow)
            {
                return i;
            }
        }

        SheetReference2 newSref = new SheetReference2(sheetIndex & 0xFFFF, startRow & 0xFFFF, endRow & 0xFFFF);
        ListUtil.add(InnerList, newSref);

        return InnerList.size() - 1;
    }

    int addRange(int sheetIndex, int startRow, int endRow)
    {
        // Appends without searching or masking, so duplicates can occur; the new entry's position
        // is returned.
        SheetReference2 sref = new SheetReference2(sheetIndex, startRow, endRow);
        ListUtil.add(InnerList, sref);
        return getCount() - 1;
    }

    /// <summary>
    /// Adjusts ranges after a column is removed.
    /// </summary>
    /// <param name="colIndex">column index that is removed.</param>
    /// <param name="externsheetIndex">The ExternSheet index.</param>
    void removeColumn(int colIndex, int externsheetIndex)
    {
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = ((SheetReference2)InnerList.get(i));

            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }

            //Any range that contains the colIndex is covered by it, including nested ranges.
            if ((colIndex & 0xFFFF) >= (sref.firstIndex & 0xFFFF) && (colIndex & 0xFFFF) <= (sref.lastIndex & 0xFFFF))
            {
                // A range containing colIndex loses its last index, so 3..5 with column 4 removed
                // becomes 3..4. A single-index range becomes the 0xFFFF default marker instead.
                if (sref.firstIndex == sref.lastIndex)
                    sref.firstIndex = sref.lastIndex = 0xFFFF;
                else
                    sref.lastIndex--;
            }
            else if ((colIndex & 0xFFFF) < (sref.firstIndex & 0xFFFF) && (colIndex & 0xFFFF) < (sref.lastIndex & 0xFFFF)
                    && (sref.firstIndex & 0xFFFF) < 0xFFFE && (sref.lastIndex & 0xFFFF) < 0xFFFE)
            {
                // Ranges wholly after colIndex move down by one, so 3..5 with column 1 removed
                // becomes 2..4. Ends equal to 0xFFFE or 0xFFFF are excluded so that the markers
                // are not shifted.
                sref.firstIndex--;
                sref.lastIndex--;
            }
        }
    }

    /// <summary>
    /// Adjusts ranges after a column inserted.
    /// </summary>
    /// <param name="externsheetIndex">The Externsheet index.</param>
    /// <param name="colIndex">the column index to be inserted.</param>
    /// <param name="maxColIndex">indices at or above this value are not shifted.</param>
    void insertColumn(int externsheetIndex, int colIndex, int maxColIndex)
    {
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            // Only ends in the span [colIndex, maxColIndex) move up by one, so 2..4 with a column
            // inserted at 3 becomes 2..5. Ends at or above maxColIndex stay, including the 0xFFFE
            // and 0xFFFF markers when maxColIndex is below them.
            if ((sref.firstIndex & 0xFFFF) < maxColIndex &&
                (sref.firstIndex & 0xFFFF) >= colIndex)
            {
                sref.firstIndex++;
            }
            if ((sref.lastIndex & 0xFFFF) < maxColIndex &&
                (sref.lastIndex & 0xFFFF) >= colIndex)
            {
                sref.lastIndex++;
            }
        }

        // A single-index entry for the inserted column is appended every time, even if one already
        // exists.
        SheetReference2 newSref = new SheetReference2(externsheetIndex & 0xFFFF, colIndex & 0xFFFF, colIndex & 0xFFFF);
        ListUtil.add(InnerList, newSref);
    }

    /// <summary>
    /// Adjusts ranges right after a column is moved up or down.
    /// </summary>
    /// <param name="externsheetIndex">The ExternSheet index.</param>
    /// <param name="colFrom">the column index before moving</param>
    /// <param name="colTo">the column index after moving</param>
    void moveIndex(int externsheetIndex, int colFrom, int colTo)
    {
        // Renumbers this sheet's range ends for a column moved from colFrom to colTo, picking a
        // branch by where colFrom lies relative to the range. For example, 2..5 with column 2
        // moved to 7 becomes 2..4, and 2..5 with column 0 moved to 3 becomes 1..5.
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }

            if (colFrom == (sref.firstIndex & 0xFFFF)) //Moved index is the range head
            {
                if (colFrom == (sref.lastIndex & 0xFFFF))
                    sref.firstIndex = sref.lastIndex = colTo;
                else if (colTo >= (sref.lastIndex & 0xFFFF))
                    sref.lastIndex = (sref.lastIndex & 0xFFFF) - 1;
                else
                    sref.firstIndex = colTo;
            }
            else if (colFrom < (sref.firstIndex & 0xFFFF)) //Moved index lies before the range
            {
                if (colTo >= (sref.firstIndex & 0xFFFF))
                {
                    sref.firstIndex = (sref.firstIndex & 0xFFFF) - 1;
                    if (colTo >= (sref.lastIndex & 0xFFFF))
                        sref.lastIndex = (sref.lastIndex & 0xFFFF) - 1;
                }
            }
            else if (colFrom < (sref.lastIndex & 0xFFFF)) //Moved index lies inside the range
            {
                if (colTo >= (sref.lastIndex & 0xFFFF))
                    sref.lastIndex = (sref.lastIndex & 0xFFFF) - 1;
                else if (colTo <= (sref.firstIndex & 0xFFFF))
                    sref.firstIndex = (sref.firstIndex & 0xFFFF) + 1;
            }
            else if (colFrom == (sref.lastIndex & 0xFFFF)) //Moved index is the range tail
            {
                if (colTo <= (sref.firstIndex & 0xFFFF))
                    sref.firstIndex = (sref.firstIndex & 0xFFFF) + 1;
                else
                    sref.lastIndex = colTo;
            }
            else //colFrom > lastIndex
            {
                // A column moved from beyond the range to a point at or before its end pushes the
                // end up by one, and the start as well when colTo is at or before it. So 2..5 with
                // column 8 moved to 1 becomes 3..6.
                if (colTo <= (sref.lastIndex & 0xFFFF))
                {
                    sref.lastIndex = (sref.lastIndex & 0xFFFF) + 1;
                    if (colTo <= (sref.firstIndex & 0xFFFF))
                        sref.firstIndex = (sref.firstIndex & 0xFFFF) + 1;
                }
            }
        }
    }

    /// <summary>
    /// Finds the index of the range (externsheetIndex, firstIndex, lastIndex).
    /// When not found, adds a new one and returns its index if allowed.
    /// </summary>
    /// <param name="isNewRangeOk">whether to add a new range</param>
    int findRange(int externsheetIndex, int firstIndex, int lastIndex, boolean isNewRangeOk)
    {
        // Searches from the end, so the most recently added match wins. A new unmasked entry is
        // appended only when isNewRangeOk is set; otherwise the result is -1.
        for (int i = getCount() - 1; i > -1; i--)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            if (firstIndex == (sref.firstIndex & 0xFFFF) && lastIndex == (sref.lastIndex & 0xFFFF))
            {
                return i;
            }
        }
        if (isNewRangeOk)
        {
            SheetReference2 newSref = new SheetReference2(externsheetIndex, firstIndex, lastIndex);
            ListUtil.add(InnerList, newSref);
            return getCount() - 1;
        }
        return -1;
    }

    int findSingle(int externsheetIndex, int colIndex)
    {
        // colIndex -1 means the sheet's default range, which is created if absent. Other values
        // are only searched for and give -1 on a miss.
        if (colIndex == -1) { return findDefaultRange(externsheetIndex, true); }
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            if (colIndex == (sref.firstIndex & 0xFFFF) && colIndex == (sref.lastIndex & 0xFFFF))
            {
                return i;
            }
        }
        return -1;
    }

    /// <summary>
    /// Finds indices of ranges of the given sheet that consist of the given single index.
    /// </summary>
    /// <param name="externsheetIndex">The sheet Index.</param>
    /// <param name="colIndex">The column Index.</param>
    /// <returns>Indices of the matching ranges in the ranges collection.</returns>
    int[] findIndices(int externsheetIndex, int colIndex)
    {
        // -1 is mapped to the 0xFFFF default marker before searching, so a call with -1 collects
        // default ranges.
        colIndex = (colIndex == -1) ? 0xFFFF : colIndex;
        ArrayList existIndices = new ArrayList();
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            if (colIndex == (sref.firstIndex & 0xFFFF) && colIndex == (sref.lastIndex & 0xFFFF))
            {
                ListUtil.add(existIndices, Integer.valueOf(i));
            }
        }
        if (existIndices.size() != 0)
        {
            int[] indices = new int[existIndices.size()];
            for (int i = 0; i < indices.length; i++)
            {
                indices[i] = ((Integer)existIndices.get(i)).intValue();
            }
            return indices;
        }
        // With no match, only the default marker gets a new entry, and the result holds the value
        // ListUtil.add returned. Any other index yields the single-element array {-1}, so the
        // result is never empty.
        if (colIndex == 0xFFFF)
        {
            SheetReference2 newRange = new SheetReference2(externsheetIndex & 0xFFFF, colIndex & 0xFFFF, colIndex & 0xFFFF);
            return new int[] { ListUtil.add(InnerList, newRange) };
        }
        return new int[] { -1 };
    }

    int findDefaultRange(int externsheetIndex, boolean isNewRangeOk)
    {
        for (int i = getCount() - 1; i > -1; i--)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            if ((sref.firstIndex & 0xFFFF) == 0xFFFF && (sref.lastIndex & 0xFFFF) == 0xFFFF)
            {
                return i;
            }
        }
        if (isNewRangeOk)
        {
            SheetReference2 newSref = new SheetReference2(externsheetIndex, 0xFFFF, 0xFFFF);
            return ListUtil.add(InnerList, newSref);
        }
        return -1;
    }

    int findHiddenRange(int externsheetIndex, boolean isNewRangeOk)
    {
        for (int i = getCount() - 1; i > -1; i--)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            // Same newest-first search as findDefaultRange, but for the 0xFFFE hidden marker.
            if ((sref.firstIndex & 0xFFFF) == 0xFFFE && (sref.lastIndex & 0xFFFF) == 0xFFFE)
            {
                return i;
            }
        }
        if (isNewRangeOk)
        {
            SheetReference2 newSref = new SheetReference2(externsheetIndex, 0xFFFE, 0xFFFE);
            return ListUtil.add(InnerList, newSref);
        }
        return -1;
    }

    int getSheet(int index)
    {
        SheetReference2 sref = itemAt(index);
        if (sref != null)
        {
            // Returns the raw sheet index without masking; a position past the end gives -1.
            return sref.sheetIndex;
        }
        return -1;
    }

    boolean matchesWorksheet(int rangeIndex, Worksheet obj)
    {
        SheetReference2 sref = itemAt(rangeIndex);
        if (sref != null)
        {
            // True only for a single-index entry whose first index equals obj.getIndex() and whose
            // masked sheet index equals the value read through obj.d.
            return (sref.sheetIndex & 0xFFFF) == obj.d.u()
                    && (sref.firstIndex & 0xFFFF) == obj.getIndex()
                    && sref.firstIndex == sref.lastIndex;
        }

        return false;
    }

    int getStartFor(int index, int externsheetIndex)
    {
        SheetReference2 sref = itemAt(index);
        if (sref != null && (sref.sheetIndex & 0xFFFF) == externsheetIndex)
        {
            // Returns the unmasked first index, or -1 when the position is past the end or belongs
            // to another sheet.
            return sref.firstIndex;
        }

        return -1;
    }

    int getStart(int index)
    {
        // A position past the end makes itemAt return null, which this dereferences, throwing
        // NullPointerException.
        return itemAt(index).firstIndex;
    }


    /// <summary>
    /// Adjusts range to numbers after renumbering worksheet indices.
    /// </summary>
    /// <param name="externsheetIndex">The ExternSheet index.</param>
    /// <param name="sheetMap">ExternSheet index map.</param>
    void remapIndexes(int externsheetIndex, HashMap sheetMap)
    {
        for (int i = 0; i < getCount(); i++)
        {
            SheetReference2 sref = (SheetReference2)InnerList.get(i);
            if ((sref.sheetIndex & 0xFFFF) != externsheetIndex) { continue; }
            // Single-index ranges map both ends through one lookup. Ends missing from sheetMap
            // stay as they are.
            if (sref.firstIndex == sref.lastIndex)
            {
                Object newIndex = sheetMap.get(Integer.valueOf((sref.firstIndex & 0xFFFF)));
                if (newIndex != null)
                    sref.firstIndex = sref.lastIndex = ((Integer)newIndex).intValue();
            }
            else
            {
                Object newIndex = sheetMap.get(Integer.valueOf((sref.firstIndex & 0xFFFF)));
                if (newIndex != null)
                {
                    sref.firstIndex = ((Integer)newIndex).intValue();
                    // A first index mapped to 0xFFFF turns the whole range into the default marker
                    // and skips the rest of the remapping.
                    if (sref.firstIndex == 0xFFFF) { sref.lastIndex = 0xFFFF; continue; }
                }
                newIndex = sheetMap.get(Integer.valueOf((sref.lastIndex & 0xFFFF)));
                if (newIndex != null)
                {
                    sref.lastIndex = ((Integer)newIndex).intValue();
                    if (sref.lastIndex == 0xFFFF) { sref.firstIndex = 0xFFFF; }
                }

                // Mapping can reverse the ends, so they are swapped back: 2..5 with {2→6, 5→3}
                // becomes 6..3 and then 3..6.
                if ((sref.lastIndex & 0xFFFF) < (sref.firstIndex & 0xFFFF))
                {
                    int index_temp = sref.lastIndex & 0xFFFF;
                    sref.lastIndex = sref.firstIndex;
                    sref.firstIndex = index_temp;
                }
            }
        }
    }


    @Override
    public Object get(int index)
    {
        // Positional access goes through itemAt, so positions past the end give null.
        return itemAt(index);
    }

}
