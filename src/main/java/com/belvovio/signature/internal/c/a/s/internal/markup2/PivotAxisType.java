/*
 * Converts pivot axis names to ints and back through a shared NameTable; parseAxis returns 0 for
 * any name not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PivotAxisType {
   private static final NameTable NAMES = new NameTable(1, new String[]{"row", "column", "data", "hidden", "page"});

   public static int parseAxis(String value) {
      return NAMES.contains(value)?NAMES.indexOf(value):0;
   }

   public static String formatAxis(int value) {
      return NAMES.nameAt(value);
   }
}
