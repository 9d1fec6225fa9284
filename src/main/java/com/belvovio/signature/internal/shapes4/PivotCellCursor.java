/*
 * Walks the cells of source.row through an IntCursor and groups consecutive columns whose key
 * differs from the match index into spanRange. Each advanceRow call then reports the current range
 * to a CellBlockList and consumes the span from its start. reset must run before advanceTo or
 * advanceRow, because it creates the enumerator and both CellFormatState objects. release clears
 * the indices, the enumerator and the source.
 */
package com.belvovio.signature.internal.shapes4;

class PivotCellCursor
{
  int index;
  int limit;
  CellFormatState spanRange;
  CellFormatState currentRange;
  CellFormatRun source;
  private Cell pendingCell;
  private IntCursor cellEnumerator = null;
  private int lastKey;
  private boolean exhausted;
  
  PivotCellCursor(int index)
  {
    this.index = index;
    limit = index;
  }
  
  /**
   * Returns source.formatId, or 0 when there is no source.
   */
  int getSize()
  {
    if (source != null) {
      return source.formatId;
    }
    return 0;
  }
  
  void reset()
  {
    exhausted = false;
    // With no source, no row, or a row that is not merged, the cursor starts exhausted and no span
    // is ever built.
    if ((source == null) || (source.row == null) || (!source.merged)) {
      exhausted = true;
    } else {
      cellEnumerator = source.row.cellIndexes.createCursor();
    }
    spanRange = new CellFormatState(-1);
    currentRange = new CellFormatState(-1);
    currentRange.rowIndex = -1;
  }
  
  // Returns 0 when the value is not keyed, 1 when it matches the key, -1 when it differs.
  int matchKey(CellValue2 key, int rowIndex, ColumnStyleSource columnStyles)
  {
    // lastKey stays -1 for unkeyed values; otherwise it records key.index for the span-extension
    // check.
    lastKey = -1;
    if (key.type != 0) {
      return 0;
    }
    lastKey = key.index;
    // A negative key index counts as a match.
    if (lastKey < 0) {
      return 1;
    }
    if (lastKey == rowIndex) {
      return 1;
    }
    // With a concrete row index, any other key index is a mismatch; only rowIndex -1 falls through
    // to the style lookup.
    if (rowIndex > -1) {
      return -1;
    }
    int styleIndex = columnStyles.getStyleIndex(key.format);
    if ((styleIndex > -1) && (key.index == styleIndex)) {
      return 1;
    }
    return -1;
  }
  
  boolean advanceTo(int rowIndex, int matchIndex, ColumnStyleSource columnStyles)
  {
    // A new span is collected only when none is pending and cells remain.
    if ((spanRange.columnIndex == -1) && (!exhausted))
    {
      // Collect consecutive cells that share the same key into the span.
      for (;;)
      {
        // Fetches the next cell index; an index of -1 or less marks the cursor exhausted.
        if ((pendingCell == null) && (cellEnumerator != null))
        {
          int cellIndex = cellEnumerator.getIndex();
          if (cellIndex <= -1)
          {
            exhausted = true;
            break;
          }
          pendingCell = new Cell(source.row, cellIndex);
        }
        if (pendingCell == null) {
          break;
        }
        int result = matchKey(pendingCell.c, matchIndex, columnStyles);
        // Matching cells are skipped while no span has started; once a span exists, a match ends
        // collection.
        if (result == 1)
        {
          pendingCell = null;
          if (spanRange.columnIndex == -1) {
            continue;
          }
          break;
        }
        if (result == -1)
        {
          // The first differing cell starts a span covering only its own column and records its
          // key in styleFlags.
          if (spanRange.columnIndex == -1)
          {
            spanRange.rowIndex = (spanRange.columnIndex = pendingCell.getColumn());
            spanRange.cell = pendingCell;
            spanRange.styleFlags = lastKey;
            pendingCell = null;
            continue;
          }
          // The span grows only for the adjacent column with the same key; a span 3..3 followed by
          // a cell in column 4 with the same key becomes 3..4.
          if ((spanRange.rowIndex + 1 == pendingCell.getColumn()) && (spanRange.styleFlags == lastKey))
          {
            spanRange.rowIndex += 1;
            pendingCell = null;
            continue;
          }
          // The non-adjacent cell stays in pendingCell for the next span.
          break;
        }
        // An unkeyed cell starts a single-column span when none exists; otherwise it stays
        // pending.
        if (spanRange.columnIndex == -1)
        {
          spanRange.rowIndex = (spanRange.columnIndex = pendingCell.getColumn());
          spanRange.cell = pendingCell;
          pendingCell = null;
        }
        break;
      }
    }
    if (spanRange.columnIndex != -1)
    {
      currentRange.columnIndex = spanRange.columnIndex;
      currentRange.rowIndex = spanRange.rowIndex;
      // True only for a one-column span starting right after rowIndex; rowIndex 4 with span 5..5
      // gives true.
      return (rowIndex + 1 == currentRange.columnIndex) && (currentRange.columnIndex == currentRange.rowIndex);
    }
    return false;
  }
  
  boolean advanceRow(CellBlockList blocks, int rowIndex, ColumnStyleSource columnStyles)
  {
    // The previous row is read before reset clears currentRange.
    int previousRow = currentRange.rowIndex;
    currentRange.reset();
    // previousRow is the position argument and rowIndex the key to match; a false result appends a
    // block for the previous row.
    if (!advanceTo(previousRow, rowIndex, columnStyles)) {
      blocks.appendBlock(index, previousRow, currentRange);
    }
    if (currentRange.columnIndex != -1) {
      blocks.updateBlocks(this, currentRange);
    }
    // After updateBlocks, a range that reached the span's end clears the span and lastKey;
    // otherwise the span's start moves past the consumed rows.
    if ((currentRange.columnIndex != -1) && (spanRange.columnIndex == currentRange.columnIndex))
    {
      currentRange.cell = spanRange.cell;
      if (currentRange.rowIndex >= spanRange.rowIndex)
      {
        spanRange.rowIndex = -1;
        spanRange.columnIndex = -1;
        spanRange.styleFlags = -1;
        lastKey = -1;
      }
      else
      {
        spanRange.columnIndex = (currentRange.rowIndex + 1);
      }
    }
    // Reports whether a range was produced for this row.
    return currentRange.columnIndex != -1;
  }
  
  void release(CursorPool pool)
  {
    index = -1;
    limit = -1;
    cellEnumerator = null;
    source = null;
  }
}
