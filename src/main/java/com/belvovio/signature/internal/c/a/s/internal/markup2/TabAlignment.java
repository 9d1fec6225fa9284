/*
 * Converts between tab alignment keywords such as left, center and from-inside and integer codes
 * kept in a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TabAlignment {
  private static final NameTable names = new NameTable(1, new String[]{"left", "center", "right", "from-left", "inside", "outside", "from-inside"});

  /**
   * Unknown strings parse to 0 rather than failing; format returns nameAt for the given code.
   */
  public static int parse(String line) {
    return names.contains(line)
               ? names.indexOf(line)
               : 0;
  }

  public static String format(int tabAlignment) {
    return names.nameAt(tabAlignment);
  }
}
