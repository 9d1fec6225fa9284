/*
 * Holds three ints. BitPacker.writeCode uses the first as a bit count and the second as the code
 * to write. Fixed entries exist for a 3-bit and a 4-bit code of value 1, and createVertical picks
 * a row of the static table, which has three ints per row.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

public class TableEntry {
   private static final int[] table = new int[]{7, 3, 0, 6, 3, 0, 3, 3, 0, 1, 1, 0, 3, 2, 0, 6, 2, 0, 7, 2, 0};
   private int first;
   private int second;
   private int third;

   public static TableEntry createHorizontal() {
      TableEntry entry = new TableEntry();
      entry.setFirst(3);
      entry.setSecond(1);
      entry.setThird(0);
      return entry;
   }

   public static TableEntry createPass() {
      TableEntry entry = new TableEntry();
      entry.setFirst(4);
      entry.setSecond(1);
      entry.setThird(0);
      return entry;
   }

   public final int getFirst() {
      return this.first;
   }

   public final void setFirst(int first) {
      this.first = first;
   }

   public final int getSecond() {
      return this.second;
   }

   public final void setSecond(int second) {
      this.second = second;
   }

   public final int getThird() {
      return this.third;
   }

   public final void setThird(int third) {
      this.third = third;
   }

   // Offsets -3..3 map to the rows of the static table
   public static TableEntry createVertical(int code) {
      return fromTable(table, code + 3);
   }

   /**
    * Row r copies matrix[3r] to matrix[3r+2], so createVertical(0) reads elements 9 to 11 of the
    * static table.
    */
   public static TableEntry fromTable(int[] matrix, int row) {
      int offset = row * 3;
      TableEntry entry = new TableEntry();
      entry.setFirst(matrix[offset]);
      entry.setSecond(matrix[offset + 1]);
      entry.setThird(matrix[offset + 2]);
      return entry;
   }
}
