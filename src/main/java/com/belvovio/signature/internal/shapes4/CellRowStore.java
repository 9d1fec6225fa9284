/*
 * Stores spreadsheet rows as an array of row objects kept in key order, each with a style record
 * and its own key-ordered array of cells. Both levels extend RasterImage2, which does searching,
 * insertion and removal, while the subclasses here only supply the arrays and each element's key.
 * Callers reach a single row through a CellRowCursor, which reads and writes that row in place.
 * Modes 2 and 4 let rows, styles and cell arrays be shared between stores; other modes give each
 * inserted row its own style, and mode 0 also copies every cell.
 */
package com.belvovio.signature.internal.shapes4;

class CellRowStore extends AbstractBTree {
  /**
   * Source of type-4 cell values; setLength on a cursor reads whichever table is set at that
   * moment.
   */
  private IndexedStore stringTable;
  private final ReferenceTable sharedStrings;
  private final CellRowTable rows;
  /**
   * Cell capacity for rows created by insertKey when the caller passes a negative length.
   */
  private int defaultValue;

  CellRowStore(int capacity,
               int defaultValue,
               IndexedStore stringTable,
               ReferenceTable sharedStrings) {
    this.stringTable = stringTable;
    this.sharedStrings = sharedStrings;
    rows = new CellRowTable(capacity);
    this.defaultValue = defaultValue;
  }

  /**
   * Deep copy for another Cells object: rows, styles and cells are all new, and type-4 and type-5
   * values are looked up again by index in the target's tables.
   */
  private CellRowStore(CellRowStore source,
                       Cells cells) {
    stringTable = cells.n().g;
    sharedStrings = cells.b;
    rows = new CellRowTable(source.rows, stringTable, sharedStrings);
  }

  @Override
  public CellDataStore createRowIterator(Cells cells) {
    return new CellRowStore(this, cells);
  }

  @Override
  public void setStringTable(IndexedStore stringTable) {
    this.stringTable = stringTable;
  }

  @Override
  public int getRowIndex(int key) {
    return KeySearch.find(rows, key, -1);
  }

  @Override
  public int searchRow(int key, int start) {
    return KeySearch.find(rows, key, start);
  }

  @Override
  public int searchRowSpan(int key, int start, int end) {
    return rows.searchRange(key, start, end);
  }

  /**
   * Same search as searchRow; size9 on a cursor uses it to find a row again after it moved.
   */
  @Override
  public int lookupRow(int key, int start) {
    return KeySearch.find(rows, key, start);
  }

  /**
   * Row numbers and positions need no mapping here, so both normalizers return their argument.
   */
  @Override
  public int normalizeRow(int row) {
    return row;
  }

  @Override
  public int normalizeIndex(int index) {
    return index;
  }

  @Override
  public int findIndex(int key, boolean flag) {
    return rows.findIndex(key, flag);
  }

  @Override
  public IntCursor cursor() {
    return rows.createCursor(this);
  }

  @Override
  public IntCursor cursor(int start, int end, boolean flag) {
    return rows.createCursor(this, start, end, flag);
  }

  @Override
  public void setRange(int start, int end) {
    rows.setRange(start, end);
  }

  @Override
  public int countFrom(int start, int end) {
    return rows.countFrom(start, end);
  }

  @Override
  public int countIn(int start, int end) {
    return rows.countIn(start, end);
  }

  @Override
  public void removeRow(int index) {
    rows.removeAt(index);
  }

  @Override
  public int size() {
    return rows.itemCount();
  }

  /**
   * Returns the row's key (the style index), the value the table sorts by.
   */
  @Override
  public int getRowLength(int index) {
    return rows.rows[index].style.index;
  }

  /**
   * Adds delta to the key of every row from index to the end; for example, index 3 with delta 2
   * turns keys 10 and 11 at positions 3 and 4 into 12 and 13.
   */
  @Override
  public void shiftFrom(int index, int delta) {
    while (index < rows.count) {
      rows.rows[index].style.index += delta;
      ++index;
    }
  }

  @Override
  public void swapKeys(int first, int second) {

  }

  /**
   * Inserts a row holding its own copy of info, with cell capacity length, or defaultValue when
   * length is negative.
   */
  @Override
  public int insertKey(int index, RowInfo info, int length) {
    return rows.insert(index, new CellRow(new RowInfo(info), length < 0 ? defaultValue : length));
  }

  /**
   * Modes 2 and 4 insert the cursor's CellRow object itself, so both holders see later changes;
   * any other source or mode goes through buildRow.
   */
  @Override
  public int appendRow(int index, MathType source, int mode) {
    if ((mode == 2 || mode == 4) && source instanceof CellRowCursor) {
      return rows.insert(index, ((CellRowCursor) source).row);
    }
    return rows.insert(index, buildRow(source, mode));
  }

  /**
   * For each cell the source either fills the scratch value or hands back its own object, and mode
   * decides whether that object is copied or shared.
   */
  private CellRow buildRow(MathType source,  int mode) {
    RowInfo info = new RowInfo();
    // readValue may fill info and return the source's live style instead; comparing the result
    // with info tells the two cases apart.
    RowInfo current = source.readValue(info, 15);
    // Outside modes 2 and 4 a returned live style is copied into info, so the new row does not
    // share it.
    if ((mode != 2) && (mode != 4) && (current != info)) {
      info.copyFrom(current);
      current = info;
    }
    CellRow cellRow = new CellRow(current, source.size());
    if (cellRow.cellValues.length > 0) {
      IntCursor cursor = source.cursor(-1, -1, false);
      CellValue2 cellValue = new CellValue2();
      for (int i = 0; i < cellRow.cellValues.length; ++i) {
        CellValue2 cellValue2 = source.setNode(cursor.getIndex(), cellValue, 7);
        // The source filled the scratch value, so it becomes the cell and a fresh scratch object
        // is made for the next slot.
        if (cellValue2 == cellValue) {
          cellRow.cellValues[i] = cellValue2;
          cellValue = new CellValue2();
        } else if (mode == 0) {
          cellValue.copyFrom(cellValue2);
          cellRow.cellValues[i] = cellValue;
          cellValue = new CellValue2();
        } else {
          cellRow.cellValues[i] = cellValue2;
        }
      }
      cellRow.count = cellRow.cellValues.length;
    }
    return cellRow;
  }

  @Override
  public int mergeInto(int index,
                       AbstractBTree source,
                       int start,
                       int length,
                       int mode) {
    // With nothing to insert, index is returned unchanged.
    if (length < 1) {
      return index;
    }
    // Unless sharing is allowed and the source is also a CellRowStore, each source row is rebuilt
    // through buildRow.
    if ((mode != 2 && mode != 4) || !(source instanceof CellRowStore)) {
      CellRow[] cellRows = new CellRow[length];
      IntCursor cursor = source.cursor(start, -1, false);
      for (int i = 0; i < length; ++i) {
        cellRows[i] = buildRow(source.getRow(cursor.getIndex()), mode);
      }
      return rows.insertRange(index, cellRows, 0, cellRows.length);
    }
    // Sharing path: the source's CellRow objects are inserted directly, and a negative start is
    // read as 0.
    return rows.insertRange(index, ((CellRowStore) source).rows.rows, start < 0 ? 0 : start, length);
  }

  @Override
  public MathType getRow(int index) {
    return new CellRowCursor(this, index, rows.rows[index]);
  }

  /**
   * The cursor starts at position -1, outside the table, until size9 or setSize gives it a place.
   */
  @Override
  public MathType findRow(Object row) {
    return new CellRowCursor(this, -1, (CellRow) row);
  }

  /**
   * Row keys are shifted once through the table, then cell keys in every row, so one call updates
   * both dimensions.
   */
  @Override
  public void updateRange(int rowStart,
                          int rowDelta,
                          int cellStart,
                          int cellDelta) {
    rows.shiftKeys(rowStart, rowDelta);
    for (int i = 0; i < rows.count; ++i) {
      rows.rows[i].shiftKeys(cellStart, cellDelta);
    }
  }

  /**
   * Returns the live style and ignores info and flags, so edits to the result change the stored
   * row.
   */
  @Override
  public RowInfo removeKey(int index, RowInfo info, int flags) {
    return rows.rows[index].style;
  }

  @Override
  public void setKey(int index, RowInfo info, int flags) {
    RowInfo current = rows.rows[index].style;
    if (current != info) {
      current.copyFrom(info, flags);
    }
  }

  /**
   * Selector 0 picks flagLow, and any other selector picks flagHigh, the same as in setByteAt.
   */
  @Override
  public byte getByteAt(int index, int which) {
    if (which == 0) {
      return rows.rows[index].style.flagLow;
    }
    return rows.rows[index].style.flagHigh;
  }

  @Override
  public void setByteAt(int index, int which, byte value) {
    if (which == 0) {
      rows.rows[index].style.flagLow = value;
    } else {
      rows.rows[index].style.flagHigh = value;
    }
  }

  @Override
  public int getParent(int index) {
    return rows.rows[index].style.level;
  }

  @Override
  public void setParent(int index, int value) {
    // Level is a short, so values outside its range wrap; for example, 40000 becomes -25536.
    rows.rows[index].style.level = (short) value;
  }

  @Override
  public boolean supportsSharing() {
    return false;
  }

  /**
   * RasterImage2 orders rows by keyAt and uses the array hooks below to read, replace and allocate
   * the CellRow array.
   */
  private class CellRowTable extends RasterImage2 {
    CellRow[] rows;

    CellRowTable(int capacity) {
      rows = new CellRow[capacity];
    }

    /**
     * Keeps the source capacity and deep-copies the count used rows; slots beyond count stay null.
     */
    CellRowTable(CellRowTable source,
                        IndexedStore stringTable,
                        ReferenceTable sharedStrings) {
      this.count = source.count;
      this.rows = new CellRow[source.rows.length];
      if (this.count > 0) {
        for (int i = this.count - 1; i > -1; --i) {
          this.rows[i] = new CellRow(source.rows[i], stringTable, sharedStrings);
        }
      }
    }

    @Override
    public int keyAt(int index) {
      return rows[index].style.index;
    }

    @Override
    protected Object[] getItems() {
      return rows;
    }

    @Override
    protected void setItems(Object[] items) {
      rows = (CellRow[]) items;
    }

    @Override
    protected Object[] newItems(int size) {
      return new CellRow[size];
    }

  }

  /**
   * Cells are keyed by their format field and managed the same way as the outer table's rows.
   */
  private class CellRow extends RasterImage2 {
    RowInfo style;


    CellValue2[] cellValues;

    CellRow(RowInfo style,
                   int capacity) {
      this.style = style;
      cellValues = new CellValue2[capacity];
    }

    CellRow(CellRow source,
                   IndexedStore stringTable,
                   ReferenceTable sharedStrings) {
      this.style = new RowInfo(source.style);
      this.cellValues = new CellValue2[source.cellValues.length];
      this.count = source.count;
      if (this.count > 0) {
        for (int i = this.count - 1; i > -1; --i) {
          CellValue2 cellValue = new CellValue2(source.cellValues[i]);
          this.cellValues[i] = cellValue;
          if (cellValue.type == 5) {
            cellValue.value = sharedStrings.get(((CellAddressing) cellValue.value).index);
          } else if (cellValue.type == 4) {
            cellValue.value = stringTable.getItem(((PoolEntry) cellValue.value).entryIndex);
          }
        }
      }
    }

    @Override
    public int keyAt(int index) {
      return cellValues[index].format;
    }

    @Override
    protected Object[] getItems() {
      return cellValues;
    }

    @Override
    protected void setItems(Object[] items) {
      cellValues = (CellValue2 []) items;
    }

    @Override
    protected Object[] newItems(int size) {
      return new CellValue2 [size];
    }

  }

  /**
   * Works on one CellRow in place; index is its last known position in owner's table, and owner
   * supplies the tables used to rebind string values.
   */
  private class CellRowCursor extends MathType {
    CellRow row;

    private int index;
    private CellRowStore owner;

    CellRowCursor(CellRowStore owner,
                         int index,
                         CellRow row) {
      this.owner = owner;
      this.index = index;
      this.row = row;
    }

    @Override
    public int size() {
      return row.count;
    }

    @Override
    public int indexOf(int key) {
      return KeySearch.find(row, key, -1);
    }

    @Override
    public int searchFrom(int key, int start) {
      return KeySearch.find(row, key, start);
    }

    @Override
    public int searchRange(int key, int start, int end) {
      return row.searchRange(key, start, end);
    }

    @Override
    public int lookupFrom(int key, int start) {
      return KeySearch.find(row, key, start);
    }

    @Override
    public int normalize(int value) {
      return value;
    }

    @Override
    public int normalizeIndex(int index) {
      return index;
    }

    @Override
    public int findIndex(int key, boolean flag) {
      return row.findIndex(key, flag);
    }

    @Override
    public IntCursor cursor() {
      return row.createCursor(this);
    }

    @Override
    public IntCursor cursor(int start,
                            int end,
                            boolean flag) {
      return row.createCursor(this, start, end, flag);
    }

    @Override
    public void setRange(int start, int end) {
      row.setRange(start, end);
    }

    @Override
    public int countSpan(int start, int end) {
      return row.countFrom(start, end);
    }

    @Override
    public int countUpTo(int start, int end) {
      return row.countIn(start, end);
    }

    @Override
    public void removeAt(int position) {
      row.removeAt(position);
    }

    @Override
    public int getFormat(int position) {
      return row.cellValues[position].format;
    }

    /**
     * Adds delta, cut to a short, to the format key of every cell from position to the end of the
     * row.
     */
    @Override
    public void shiftFormats(int position, int delta) {
      while (position < row.count) {
        row.cellValues[position].format += (short) delta;
        ++position;
      }
    }

    @Override
    public int insert(int position, CellValue2 value) {
      return row.insert(position, new CellValue2(value));
    }

    @Override
    public int insertRange(int position, CellValue2[] values, int start, int length) {
      return row.insertRange(position, values, start, length);
    }

    @Override
    public int copyFrom(int position, MathType source, int start, int length, int mode) {
      if (length < 1) {
        return position;
      }
      if (!(source instanceof CellRowCursor)) {
        return super.copyFrom(position, source, start, length, mode);
      }
      CellRowCursor cellRowCursor = (CellRowCursor) source;
      // The row adopts the source array only in modes 2 or 4, when the whole source row goes into
      // an empty row; every other case inserts the cells.
      if (((mode != 2) && (mode != 4)) || (length != cellRowCursor.row.count) || row.count != 0) {
        return row.insertRange(position, cellRowCursor.row.cellValues, start < 0 ? 0 : start, length);
      }
      // The cell array is now shared, so later cell edits show in both rows.
      row.cellValues = cellRowCursor.row.cellValues;
      row.count = length;
      return 0;
    }

    /**
     * For other view types the row is emptied and refilled from every source cell through the
     * inherited copy.
     */
    @Override
    public int assign(MathType source, int mode) {
      if (!(source instanceof CellRowCursor)) {
        row.count = 0;
        return super.copyFrom(0, source, -1, source.size(), mode);
      }
      return assignFrom((CellRowCursor) source, mode);
    }

    public int assignFrom(CellRowCursor source, int mode) {
      if (source.row == row) {
        return 0;
      }
      if ((mode == 2) || (mode == 4)) {
        row.cellValues = source.row.cellValues;
        row.count = source.row.count;
        return 0;
      }

      // With different arrays the row is emptied and refilled; when the arrays are already shared,
      // only the count needs syncing.
      if (row.cellValues != source.row.cellValues) {
        row.count = 0;
        row.insertRange(0, source.row.cellValues, 0, source.row.count);
      }
      else {
        row.count = source.row.count;
      }

      return 0;
    }

    @Override
    public int getRank(int position) {
      return row.cellValues[position].index;
    }

    @Override
    public void swap(int position, int value) {
      row.cellValues[position].index = value;
    }

    @Override
    public int getParent(int position) {
      return row.cellValues[position].type;
    }

    @Override
    public Object getItem(int position) {
      return row.cellValues[position].value;
    }

    @Override
    public void setItem(int position, CellValue2 value) {
      CellValue2 cellValue = row.cellValues[position];
      if (cellValue != value) {
        cellValue.copyFields(value, 4);
      }
    }

    /**
     * Returns the pool index behind a string-backed cell: the entry index for type 4, the
     * CellAddressing index for type 5, and -1 for any other type.
     */
    @Override
    public int getLength(int position) {
      switch (row.cellValues[position].type) {
        case 4:
          return ((PoolEntry) row.cellValues[position].value).entryIndex;
        case 5:
          return ((CellAddressing) row.cellValues[position].value).index;
      }
      return -1;
    }

    /**
     * Inverse of getLength: replaces the value with the owner's table entry at itemIndex, and
     * leaves other types unchanged.
     */
    @Override
    public void setLength(int position, int itemIndex) {
      switch (row.cellValues[position].type) {
        case 4:
          row.cellValues[position].value = owner.stringTable.getItem(itemIndex);
          break;
        case 5:
          row.cellValues[position].value = owner.sharedStrings.get(itemIndex);
          break;
      }
    }

    @Override
    public CellValue2 getNode(int position, CellValue2 value) {
      return row.cellValues[position];
    }

    /**
     * Returns the live cell and ignores value and flags; buildRow relies on getting a different
     * object than its scratch value to decide whether to copy.
     */
    @Override
    public CellValue2 setNode(int position,
                              CellValue2 value,
                              int flags) {
      return row.cellValues[position];
    }

    @Override
    public void putNode(int position,
                        CellValue2 value,
                        int flags) {
      CellValue2 cellValue2 = row.cellValues[position];
      if (value != cellValue2) {
        cellValue2.copyFields(value, flags);
      }
    }

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public boolean isFull() {
      return true;
    }

    @Override
    public boolean isDirty() {
      return true;
    }

    /**
     * Returns the row key, not the number of cells.
     */
    @Override
    public int getCount() {
      return row.style.index;
    }

    @Override
    public int getCapacity() {
      return row.style.value;
    }

    @Override
    public void removeAt2(int value) {
      row.style.value = value;
    }

    @Override
    public byte getByte(int which) {
      if (which == 0) {
        return row.style.flagLow;
      }
      return row.style.flagHigh;
    }

    @Override
    public void setByte(int which, byte value) {
      if (which == 0) {
        row.style.flagLow = value;
      } else {
        row.style.flagHigh = value;
      }
    }

    @Override
    public int getOffset() {
      return row.style.level;
    }

    @Override
    public void trim(int value) {
      row.style.level = (short)value;
    }

    @Override
    public boolean isEqual(int start, int delta) {
      return row.shiftKeys(start, delta);
    }

    /**
     * When info is a different object, fills it from the style and returns the live style, so
     * callers can compare the result with info.
     */
    @Override
    public RowInfo readValue(RowInfo info, int flags) {
      if (info != row.style) {
        info.copyFrom(row.style, flags);
        return row.style;
      }
      return info;
    }

    @Override
    public void writeValue(RowInfo info, int flags) {
      if (info != row.style) {
        row.style.copyFrom(info, flags);
      }
    }

    @Override
    public Object getData() {
      return row;
    }

    /**
     * Finds the row again by its key, starting from the last known position, and reloads it when
     * found; a negative result keeps the previous row but stores the negative index.
     */
    @Override
    public int size9() {
      index = owner.lookupRow(row.style.index, index);
      if (index > -1) {
        row = owner.rows.rows[index];
      }
      return index;
    }

    @Override
    public void setSize(int index) {
      this.index = index;
      row = owner.rows.rows[this.index];
    }

    @Override
    public void clear() {
    }
  }
}
