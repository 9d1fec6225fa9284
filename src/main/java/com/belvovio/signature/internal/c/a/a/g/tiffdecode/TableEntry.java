/*
 * Holds a code as a bit length (type), a bit pattern (count) and flags, which is the form
 * BitWriter.writeBits expects. Entries come either from the factories or from rows of three ints.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

public class TableEntry {
  /**
   * Seven rows, each holding type, count and flags.
   */
  private static final int[] table = new int[] {
          7, 3, 0,
          6, 3, 0,
          3, 3, 0,
          1, 1, 0,
          3, 2, 0,
          6, 2, 0,
          7, 2, 0,
  };

  private int type;
  private int count;
  private int flags;

  public static TableEntry createStandard() {
    TableEntry table = new TableEntry();
    // A 3-bit code with value 1.
    table.type = 3;
    table.count = 1;
    table.flags = 0;
    return table;
  }

  public static TableEntry createAlternate() {
    TableEntry table = new TableEntry();
    // A 4-bit code with value 1.
    table.type = 4;
    table.count = 1;
    table.flags = 0;
    return table;
  }

  public int getType() {
    return this.type;
  }

  public void setType(int value) {
    this.type = value;
  }

  public int getCount() {
    return this.count;
  }

  public void setCount(int value) {
    this.count = value;
  }

  public int getFlags() {
    return this.flags;
  }

  public static TableEntry fromTableIndex(int index) {
    // The index is shifted by 3, so indexes -3 to 3 reach the rows; index 0 reads row 3, a 1-bit
    // code with value 1.
    return fromTable(table, index + 3);
  }

  public static TableEntry fromTable(int[] array, int row) {
    // Three ints per row, in the order type, count, flags.
    int rowOffset = row * 3;
    TableEntry table = new TableEntry();
    table.type = array[rowOffset];
    table.count = array[rowOffset + 1];
    table.flags = array[rowOffset + 2];
    return table;
  }
}
