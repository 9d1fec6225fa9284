/*
 * Translates alignment keywords to integer codes and back through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlignmentCodes {
  private static final NameTable table = new NameTable(1,
      new String[]{"bestFit", "b", "ctr", "inBase", "inEnd", "l", "outEnd", "r", "t"});

  public static int fromName(String name) {
    // Checks contains first, so an unknown name yields 0 instead of whatever indexOf would return.
    return table.contains(name) ? table.indexOf(name) : 0;
  }

  public static String toName(int index) {
    return table.nameAt(index);
  }

}
