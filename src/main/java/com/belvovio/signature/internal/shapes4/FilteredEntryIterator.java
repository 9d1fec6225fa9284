/*
 * Walks the record buffers of a RecordList in order and yields the cells that a RecordReader finds
 * in each one, within a depth window. Buffers shorter than minLength, or without content, are
 * skipped, and reaching one longer than maxLength ends the walk. The state field tracks which
 * buffer the live reader belongs to. getCell and getDepth read from that reader, so they are only
 * valid after moveNext has returned true.
 */
package com.belvovio.signature.internal.shapes4;

class FilteredEntryIterator extends ExpressionBase
{
  private final RecordList records;
  private final int minLength;
  private final int maxLength;
  private final int minDepth;
  private final int maxDepth;
  private final boolean useRawElement;
  private RecordReader reader;
  // -2: finished, -1: not started, otherwise the index of the current record
  private int state;
  private CellValue2 cachedCell;

  public FilteredEntryIterator(RecordList records, boolean useRawElement)
  {
    // Defaults: any length from 0 up to 1048575, and depths 0 through 16383.
    this(records, 0, 0, 1048575, 16383, useRawElement);
  }

  public FilteredEntryIterator(RecordList records, int minLength, int minDepth, int maxLength, int maxDepth, boolean useRawElement)
  {
    this.records = records;
    // An empty list starts finished, so the first moveNext returns false without touching the
    // list.
    if (this.records.items.size() < 1)
    {
      state = -2;
    }
    else
    {
      state = -1;
    }
    this.minLength = minLength;
    this.minDepth = minDepth;
    this.maxLength = maxLength;
    this.maxDepth = maxDepth;
    this.useRawElement = useRawElement;
  }

  @Override
  public void close() {
    if (state > -1)
    {
      super.close();
      state = -1;
    }
  }

  @Override
  public Object getValue()
  {
    return getCell();
  }

  @Override
  public int getDepth()
  {
    return reader.getDepth();
  }

  @Override
  public CellValue2 getCell()
  {
    if (useRawElement)
    {
      return reader.getCell();
    }
    if (cachedCell == null)
    {
      // The cell is wrapped once per position; moveNext clears the cache so that the next position
      // gets a new wrapper.
      cachedCell = new CellValue2(reader.getCell());
    }
    return cachedCell;
  }

  @Override
  public boolean moveNext() {
    cachedCell = null;
    if (state < -1)
    {
      return false;
    }
    if (state < 0) {
      RecordBuffer buffer = (RecordBuffer)records.items.get(0);
      if (buffer.getLength() > maxLength)
      {
        state = -2;
        return false;
      }if ((buffer.getLength() >= minLength) && (buffer.hasContent()))
      {
        reader = new RecordReader(buffer, minDepth, maxDepth);
        if (reader.moveNext())
        {
          state = 0;
          return true;
        }
      }
      // Item 0 gave nothing, so the scan continues from index 1; if that finds nothing too, the
      // iterator is marked finished.
      state = 1;
      if (advance())
      {
        return true;
      }
      state = -2;
      return false;
    }
    if (reader.moveNext())
    {
      return true;
    }
    state += 1;
    return advance();
  }

  private boolean advance() {
    while (state < records.items.size())
    {
      RecordBuffer buffer = (RecordBuffer)records.items.get(state);
      if (buffer.getLength() > maxLength)
      {
        return false;
      }if ((buffer.getLength() >= minLength) && (buffer.hasContent()))
      {
        reader = new RecordReader(buffer, minDepth, maxDepth);
        if (reader.moveNext())
        {
          return true;
        }
      }
      state += 1;
    }

    reader = null;
    return false;
  }
}
